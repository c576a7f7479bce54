package main.executor;

import f.x0_2;

import h6.n_2;

import java.util.concurrent.Executor;

/**
 * The default method only hands the task to whatever getSerialExecutor returns, so implementations
 * supply just the two getters.
 */
@x0_2(x0_2.a_2.LIBRARY_GROUP)
public interface TaskExecutor {

    n_2 getSerialExecutor();

    Executor getMainThreadExecutor();

    default void executeOnSerialExecutor(Runnable runnable) {
        getSerialExecutor().execute(runnable);
    }

}
