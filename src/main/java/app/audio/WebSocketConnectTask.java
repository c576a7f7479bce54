/*
 * Opens the AudioConnection by calling connect() inside a Callable, so the connection can be made
 * on a background executor. Success yields a Result holding an empty string. A failure is caught
 * and returned in the Result's error field, so Future.get does not throw for connection errors.
 */
package app.audio;

import transport.AudioConnection;

import java.util.concurrent.Callable;

public class WebSocketConnectTask implements Callable {

    public static final String TAG = "WebSocketConnectionTask";

    public AudioConnection service;

    public WebSocketConnectTask(AudioConnection service) {
        this.service = service;
    }

    @Override
    public Result call() {
        try {
            service.connect();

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
