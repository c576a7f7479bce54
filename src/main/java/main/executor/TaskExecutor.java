/*
 * Gives a serial executor and a main-thread executor; the default executeOnSerialExecutor hands
 * runnables to the serial one.
 */
package main.executor;

import androidx.annotation.RestrictTo;

import h6.n_2;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface TaskExecutor {

    n_2 getSerialExecutor();

    Executor getMainThreadExecutor();

    default void executeOnSerialExecutor(Runnable runnable) {
        getSerialExecutor().execute(runnable);
    }

}
