/*
 * Supplies two executors. The first is an n_2 wrapping the executor passed to the constructor,
 * returned as the serial executor. The second is a main-thread executor that posts each runnable
 * to a Handler on the main Looper, so runnables run later on the UI thread in posting order.
 */
package main.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import androidx.annotation.RestrictTo;

import h6.n_2;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DefaultTaskExecutor implements TaskExecutor {
    public final n_2 serialExecutor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
            mainHandler.post(runnable);
        }
    };

    public DefaultTaskExecutor(@NonNull Executor executor) {
        serialExecutor = new n_2(executor);
    }

    @Override
    @NonNull
    public n_2 getSerialExecutor() {
        return serialExecutor;
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }
}
