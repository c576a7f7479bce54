/*
 * Provides Handler-based dispatchers that run Runnables on a looper, plus a helper that starts
 * one-shot named worker threads. HandlerDispatcher wraps every posted task, so a Throwable is
 * logged instead of reaching the looper. NonUiThread, NamedThread and CountedThread each start a
 * daemon thread that prepares a Looper and publishes its Handler. Their constructors block until
 * that Handler exists. init must run before the static nonUiThread and uiThread fields are used.
 * CountedThread also tracks how many posted tasks have not yet finished.
 */
package com.soltara.core.cast.helper.roku.prvlistening.audio.remoteaudio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import app.roku.remote.DebugLog;

public final class ThreadHelper {
    /**
     * Both stay null until init is called.
     */
    public static NonUiThread nonUiThread;
    public static UiThread uiThread;

    public static abstract class HandlerDispatcher {
        /**
         * new Handler() binds to the constructing thread's Looper and throws if that thread has
         * none. This initializer also runs for subclasses before their constructors reset the
         * field.
         */
        public android.os.Handler handler = new android.os.Handler();

        /**
         * Matches by token, so it removes only tasks that postAtTime posted with this runnable as
         * the token; postDelayed posts carry no token.
         */
        public final void cancel(Runnable runnable) {
            this.handler.removeCallbacksAndMessages(runnable);
        }

        /**
         * The delay is in milliseconds. A null runnable throws IllegalArgumentException instead of
         * being posted.
         */
        public final void postDelayed(Runnable runnable, int delay) {
            if (runnable != null) {
                this.handler.postDelayed(new SafeRunnable(this, runnable), delay);
                return;
            }

            throw new IllegalArgumentException("thread is null");
        }

        /**
         * Schedules at uptime plus delay; for example, uptime 5000 and delay 200 gives 5200. A
         * false result, as when the looper is quitting, is only logged.
         */
        public final void postAtTime(Runnable runnable, int delay) {
            if (runnable != null) {
                // The runnable itself is the token, so cancel(runnable) can remove it.
                boolean bret = this.handler.postAtTime(new SafeTimedRunnable(this, runnable), runnable, SystemClock.uptimeMillis() + ((long) delay));
                if (bret) {
                    return;
                }

                DebugLog.error("postAtTime returned false", new Object[0]);
                return;
            }

            throw new IllegalArgumentException("thread is null");
        }

        public void post(Runnable runnable) {
            postDelayed(runnable, 0);
        }

        /**
         * Quitting the looper drops messages still queued and ends Looper.loop on the thread that
         * owns it.
         */
        public void quit() {
            this.handler.getLooper().quit();
        }

        /**
         * Logs and swallows any Throwable from the task, including Errors, so the looper keeps
         * processing later messages.
         */
        public class SafeRunnable implements Runnable {
            public final Runnable task;

            public SafeRunnable(HandlerDispatcher dispatcher, Runnable runnable) {
                this.task = runnable;
            }

            @Override
            public void run() {
                try {
                    this.task.run();
                } catch (Throwable th) {
                    DebugLog.error("Exception", th);
                }
            }
        }

        public class SafeTimedRunnable implements Runnable {
            public final Runnable task;

            public SafeTimedRunnable(HandlerDispatcher dispatcher, Runnable runnable) {
                this.task = runnable;
            }

            @Override
            public void run() {
                try {
                    this.task.run();
                } catch (Throwable th) {
                    DebugLog.error("Exception", th);
                }
            }
        }
    }

    /**
     * Its handler comes from the field initializer, so it targets the Looper of the thread that
     * constructs it; that thread is also renamed "UI".
     */
    public static final class UiThread extends HandlerDispatcher {
        public UiThread() {
            Thread.currentThread().setName("UI");
        }
    }

    public static final class NonUiThread extends HandlerDispatcher {
        public Thread thread = null;
        public final Runnable looperRunnable = new NonUiLooperRunnable();

        public class NonUiLooperRunnable implements Runnable {
            @Override
            public void run() {
                // prepare must come before new Handler(), so that the handler binds to this
                // background thread's looper.
                Looper.prepare();
                NonUiThread.this.handler = new Handler();
                // The handler is assigned before entering the monitor, so the constructor, which
                // reads it under the same lock, sees the new value when it wakes.
                synchronized (NonUiThread.this) {
                    NonUiThread.this.notifyAll();
                }
                // Blocks for the thread's lifetime, dispatching posted tasks until quit is called.
                Looper.loop();
            }
        }

        public NonUiThread() {
            // Discards the handler made by the field initializer, so that the wait below returns
            // only once the background looper's handler is set.
            this.handler = null;
            this.thread = new Thread(this.looperRunnable, "NON-UI");
            // As a daemon, the looper thread does not keep the JVM alive.
            this.thread.setDaemon(true);
            this.thread.start();
            synchronized (this) {
                // The loop re-checks the condition, which covers spurious wakeups and a notify
                // that happens before wait is called.
                while (this.handler == null) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        // An interrupt is logged and the loop keeps waiting, so construction still
                        // completes only once the handler exists.
                        DebugLog.error("Exception", ex);
                    }
                }
            }
        }
    }

    public static final class NamedThread extends HandlerDispatcher {
        public final Runnable looperRunnable;
        public Thread thread;

        /**
         * Runs the task and then the optional callback, logging "+" before and "-" afterwards. If
         * the task throws, the callback is skipped and the error is logged.
         */
        public static class NamedTaskRunnable implements Runnable {
            public final String name;
            public final Runnable task;
            public final Runnable callback;

            public NamedTaskRunnable(String name, Runnable task, Runnable callback) {
                this.name = name;
                this.task = task;
                this.callback = callback;
            }

            @Override
            public final void run() {
                try {
                    DebugLog.debug(this.name + " task +", new Object[0]);
                    this.task.run();
                    Runnable runnable = this.callback;
                    if (runnable != null) {
                        runnable.run();
                    }
                    DebugLog.debug(this.name + " task -", new Object[0]);
                } catch (Throwable th) {
                    // Catches failures from either the task or the callback, so the "-" trace is
                    // still written.
                    DebugLog.error("callback Exception", th);
                    DebugLog.debug(this.name + " task -", new Object[0]);
                }
            }
        }

        public NamedThread(String name) {
            this.handler = null;
            this.thread = null;
            this.looperRunnable = new NamedLooperRunnable();
            this.thread = new Thread(this.looperRunnable, name);
            this.thread.setDaemon(true);
            this.thread.start();
            synchronized (this) {
                while (this.handler == null) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        DebugLog.error("Exception", ex);
                    }
                }
            }
        }

        public class NamedLooperRunnable implements Runnable {
            @Override
            public void run() {
                Looper.prepare();
                NamedThread.this.handler = new Handler();
                synchronized (NamedThread.this) {
                    NamedThread.this.notifyAll();
                }
                Looper.loop();
            }
        }

        /**
         * Does not use the looper; each call starts a new daemon thread named name that runs the
         * task once and ends.
         */
        public static final void post(String name, Runnable thread) {
            postWithCallback(name, thread, null);
        }

        public static final void postWithCallback(String name, Runnable thread, Runnable callback) {
            Thread t = new Thread(new NamedTaskRunnable(name, thread, callback), name);
            t.setDaemon(true);
            t.start();
        }
    }

    /**
     * pendingCount is raised by post and lowered when a task finishes. stop clears the queue and
     * the count together, and generation keeps tasks that were already running from lowering the
     * count afterwards.
     */
    public static final class CountedThread extends HandlerDispatcher {
        public final Runnable looperRunnable;
        public final AtomicInteger pendingCount;
        public Thread thread;
        /**
         * Read and changed only while holding this object's monitor.
         */
        private int generation;

        public class CountedTask implements Runnable {
            public final Runnable task;
            /**
             * Captured at construction, which happens inside post's synchronized block, so it
             * matches the generation in force when the task was posted.
             */
            private final int postedGeneration = CountedThread.this.generation;

            public CountedTask(Runnable task) {
                this.task = task;
            }

            @Override
            public final void run() {
                try {
                    this.task.run();
                } finally {
                    // Decremented in finally, so a task that throws still leaves the pending
                    // count, unless stop() has reset the count since this task was posted.
                    synchronized (CountedThread.this) {
                        // For example, post three tasks (count 3) and call stop, which sets the
                        // count to 0 and generation to 1. A task already running then finishes
                        // with generation 0, so it leaves the count at 0 instead of making it -1.
                        if (this.postedGeneration == CountedThread.this.generation) {
                            CountedThread.this.pendingCount.decrementAndGet();
                        }
                    }
                }
            }
        }

        public CountedThread(String name) {
            this.handler = null;
            this.pendingCount = new AtomicInteger();
            this.thread = null;
            this.looperRunnable = new CountedLooperRunnable();
            this.thread = new Thread(this.looperRunnable, name);
            this.thread.setDaemon(true);
            this.thread.start();
            synchronized (this) {
                while (this.handler == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // Unlike the other constructors, an interrupt here aborts construction
                        // with a RuntimeException.
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        public class CountedLooperRunnable implements Runnable {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    CountedThread.this.handler = new Handler();
                    synchronized (CountedThread.this) {
                        CountedThread.this.notifyAll();
                    }
                    DebugLog.debug("handler " + Thread.currentThread().getName() + " +", new Object[0]);
                    Looper.loop();
                    // Reached only after the looper quits, which marks the end of the thread in
                    // the debug log.
                    DebugLog.debug("handler " + Thread.currentThread().getName() + " -", new Object[0]);
                } catch (Throwable th) {
                    DebugLog.error("Exception", th);
                }
            }
        }

        @Override
        public final void post(Runnable runnable) {
            synchronized (this) {
                this.pendingCount.incrementAndGet();
                // Posted with this thread as token so stop() can drop all pending tasks.
                this.handler.postAtTime(new SafeTimedRunnable(this, new CountedTask(runnable)), this, SystemClock.uptimeMillis());
            }
        }

        public final void stop() {
            synchronized (this) {
                // Removes only queued tasks; a task that is already running finishes.
                this.handler.removeCallbacksAndMessages(this);
                this.generation++;
                this.pendingCount.set(0);
            }
        }
    }

    /**
     * NonUiThread blocks until its looper is ready. UiThread binds to the calling thread's Looper
     * and renames that thread, so call init from the thread whose looper UI work should use.
     */
    public static final void init() {
        nonUiThread = new NonUiThread();
        uiThread = new UiThread();
    }

    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
