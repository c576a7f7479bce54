package request;

import resource.ResourceKey;

/**
 * Tells a Roku where to send its audio: "datagram:host:port" sends the RTP stream to a phone,
 * "device" back to the TV's own speakers.
 */
public class SetOutputRequest extends ResourceKey {
    public SetOutputRequest(String output) {
        params.put("audio-output", output);
    }

    @Override
    public String getName() {
        return "set-audio-output";
    }
}
