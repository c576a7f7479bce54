/*
 * Fetches the current audio device state over an AudioConnection and copies it into the shared
 * AudioCallback, as a Callable meant to run off the caller's thread. call() sends a query typed to
 * AudioDevice. It then writes the global volume and mute flag, refills the per-output volume map,
 * appends the capabilities and stores the RTP address and port. Any exception is caught and
 * returned inside a Result instead of thrown, so callers check error before reading value.
 */
package app.audio;

import android.util.Log;

import app.audio2.AudioDevice;
import audio.AudioCallback;
import model.holder.TypedReference;
import request.QueryRequest;
import transport.AudioConnection;

import java.util.Collections;
import java.util.concurrent.Callable;

public class QueryAudioDeviceTask implements Callable {
    public static final String TAG = "QueryAudioDeviceTask";

    public String sessionId;
    public AudioCallback state;
    public AudioConnection service;

    /**
     * Holds the request reference built by the most recent call(); each call replaces it.
     */
    public TypedReference connection;

    public QueryAudioDeviceTask(String sessionId, AudioCallback state, AudioConnection service) {
        this.sessionId = sessionId;
        this.state = state;
        this.service = service;
    }

    @Override
    public Result call() {
        try {
            connection = new TypedReference(new QueryRequest(), AudioDevice.class);
            Result result = new Result(service.send(connection).getValue());
            // The cast relies on the reference having been typed to AudioDevice; a mismatch throws
            // ClassCastException and ends up in the catch block.
            AudioDevice device = (AudioDevice) result.value;
            state.volume = device.getGlobal().getVolume();
            state.mute = device.getGlobal().getMuted();
            // Cleared before refilling so that an output missing from this response does not keep
            // a volume from an earlier query.
            state.outputVolumes.clear();

            for (AudioDevice.Destination output: device.getDestinations().getEntries()) {
                state.outputVolumes.put(output.getName(), output.getVolume());
            }
            Collections.addAll(state.capabilities, device.getCapabilities().getAllDestinations());
            state.rtpAddress = device.getRtpInfo().getRtpAddress();
            Log.d("ttttt", "newwwwwwww: " + device.getRtpInfo().getRtpAddress());
            state.rtpPort = device.getRtpInfo().getRtcpPort();

            return result;

        } catch (Exception e) {
            Log.d("ttttt", "newwwwwwww: " + e.getMessage());

            e.printStackTrace();
            // Fields of state written before the failure keep their new values, so a failed call
            // can leave state partly updated.
            Result result = new Result(e);

            return result;
        }
    }

    /**
     * Each constructor sets one field, so a Result carries either a value or an error and the
     * other stays null.
     */
    public class Result {
        public Object value;
        public Exception error;

        public Result(Object value) {
            this.value = value;
        }

        public Result(Exception error) {
            this.error = error;
        }
    }
}
