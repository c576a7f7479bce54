/*
 * Asks the audio service to switch output to the named device, as a Callable so it can run on a
 * background executor. The response is not read. Success returns a Result whose value is an empty
 * string, and any exception comes back in the Result's error field instead of being thrown.
 */
package app.audio;

import android.util.Log;

import model.holder.TypedReference;
import request.SetOutputRequest;
import transport.AudioConnection;

import java.util.concurrent.Callable;

public class SetAudioOutputTask implements Callable {

    public static final String TAG = "SetAudioOutputTask";

    public String outputDevice;
    public AudioConnection service;

    public TypedReference connection;

    public SetAudioOutputTask(String outputDevice, AudioConnection service) {
        this.outputDevice = outputDevice;
        this.service = service;
    }

    @Override
    public Result call() {
        try {
            Log.d("-------->", outputDevice);

            // A null response class means no response body is decoded for this request.
            connection = new TypedReference(new SetOutputRequest(outputDevice), null);
            service.send(connection);

            // The empty string only marks success; callers tell the outcomes apart by whether
            // error is null.
            Result result = new Result("");
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            Result result = new Result(e);
            return result;
        }
    }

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
