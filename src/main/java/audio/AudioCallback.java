package audio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * What a Roku reports about its audio device (QueryAudioDeviceTask fills it): volume, mute, the
 * volume of each output, the capabilities, and where its RTP audio stream goes.
 */
public class AudioCallback {
    public int volume;
    public boolean mute;
    public final Map<String, Integer> outputVolumes = new HashMap<>();
    public final Collection<String> capabilities = new ArrayList<>();
    public String rtpAddress;
    public int rtpPort;
}
