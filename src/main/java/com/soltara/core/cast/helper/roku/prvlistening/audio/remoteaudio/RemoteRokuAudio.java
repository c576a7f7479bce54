package com.soltara.core.cast.helper.roku.prvlistening.audio.remoteaudio;

import android.content.Context;
import android.util.Log;

import com.soltara.remote.audio.WAudio;

import java.net.InetAddress;

import app.common.UrlBuilder;
import app.roku.remote.RokuDeviceManager;
import audio.AudioCallback;
import io.reactivex.rxjava3.disposables.Disposable;
import model.DeviceInfo;

/**
 * Roku private listening on the phone: asks the active Roku (RokuDeviceManager) for its audio
 * device, sends its audio stream to this phone ("datagram:phone:port" with the Roku's RTP port) and
 * has WAudio (native) play it. stopPlayback sends the audio back to the TV; reset starts it again for the
 * device now active, so a new device is picked up by stopPlayback then reset.
 */
public class RemoteRokuAudio {
    public static final String TAG = "RemoteRokuAudio";
    public static final int SAMPLE_RATE = 48000;
    public static final int CHANNELS = 2;

    /** True while a Roku sends its audio to this phone. */
    public static volatile boolean enabled;
    private static RemoteRokuAudio current;

    public final Context context;
    public final AudioCallback audioState = new AudioCallback();
    private Disposable request;
    private DeviceInfo device;

    public RemoteRokuAudio(Context context) {
        this.context = context;
        current = this;
    }

    /** Ends private listening of the running instance, if any. */
    public static void stopPrivateListening() {
        RemoteRokuAudio audio = current;
        if (audio != null) {
            audio.stopPlayback();
        }
    }

    public synchronized void stopPlayback() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        if (enabled && device != null) {
            RokuDeviceManager.getInstance().setAudioDevice(device, "device")
                    .subscribe(() -> Log.d(TAG, "audio back on the TV"), e -> Log.w(TAG, "stop failed", e));
        }
        enabled = false;
        try {
            WAudio.stopRemoteAudio();
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "native audio player missing", e);
        }
    }

    public synchronized void reset() {
        RokuDeviceManager manager = RokuDeviceManager.getInstance();
        device = manager.getActiveDeviceInfo();
        if (device == null || device.getAddress() == null) {
            return;
        }
        final DeviceInfo target = device;
        request = manager.sendCommand(target, audioState)
                .andThen(io.reactivex.rxjava3.core.Completable.defer(() ->
                        manager.setAudioDevice(target, "datagram:" + localAddress() + ":" + audioState.rtpPort)))
                .subscribe(() -> {
                    enabled = true;
                    try {
                        WAudio.setAudioConfig(SAMPLE_RATE);
                        WAudio.startRemoteAudio(SAMPLE_RATE, CHANNELS, audioState.rtpPort);
                    } catch (UnsatisfiedLinkError e) {
                        // libwaudio is not part of this build: the TV streams, nothing plays it
                        Log.w(TAG, "native audio player missing", e);
                    }
                }, e -> {
                    enabled = false;
                    Log.w(TAG, "private listening failed", e);
                });
    }

    private static String localAddress() {
        InetAddress address = UrlBuilder.getLocalInetAddress();
        return (address != null ? address : InetAddress.getLoopbackAddress()).getHostAddress();
    }
}
