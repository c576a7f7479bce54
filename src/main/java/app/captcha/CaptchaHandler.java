package app.captcha;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one extraction off the main thread and reports its result, or its failure (a site asking
 * for a captcha among them), on the main thread.
 */
public final class CaptchaHandler {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LoadCallback<T> {
        void onFailure(Exception exception);

        void onStreamInfo(T result);
    }

    public <T> void load(Callable<T> task, LoadCallback<T> callback) {
        EXECUTOR.execute(() -> {
            try {
                T result = task.call();
                mainHandler.post(() -> callback.onStreamInfo(result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(e));
            }
        });
    }
}
