/*
 * Provides shared executors and helpers for running tasks on named, tagged threads with timing
 * metrics. A cached worker pool and a one-thread scheduled executor named for the main thread
 * serve most calls, and every pool built here uses NamedThreadFactory, which puts its threads in
 * one shared group and names them WP_<factory number>_<name>_<thread number>. timedTask and
 * timedCallable wrap work so that the thread name carries a tag while it runs and its start delay
 * is logged through Logger. A periodic thread dump can be switched on, listing threads of that
 * group apart from all others.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
  public static final String TAG = "ThreadUtils";
  public static final String MAIN_THREAD_NAME = "CalbeDorMainThread";
  /**
   * Declared before the pools; their threads join this group as they are created.
   */
  public static final ThreadGroup threadGroup = new ThreadGroup("WPThreadGroup");
  public static final ExecutorService workerPool = newCachedPool("WPWorker");
  /**
   * One core thread, so tasks scheduled here run one at a time.
   */
  public static final ScheduledExecutorService mainThreadExecutor =
      newScheduledPool(MAIN_THREAD_NAME, 1);
  public static final Runnable threadDumpTask =
      new Runnable() {
        @Override
        public void run() {
          Logger.debug(TAG, "***** Thread Dump Start *****");
          dumpThreads();
          Logger.info(TAG, "***** Thread Dump End *****", null);
        }
      };
  /**
   * Written only inside the synchronized setThreadDumpEnabled; volatile lets other threads read it
   * without the lock.
   */
  public static volatile boolean threadDumpScheduled;
  private static ScheduledFuture<?> threadDumpFuture;

  public static ThreadGroup getThreadGroup() {
    return threadGroup;
  }

  /**
   * Example output: Thread:WP_2_CalbeDorMainThread_0 Status:WAITING Queue Size:3, where the queue
   * size is the main executor's pending task count.
   */
  public static String describeThread(Thread t) {
    StringBuilder sb = new StringBuilder();

    sb.append("Thread:").append(t.getName()).append(" ");

    if (t.isDaemon()) {
      sb.append("Daemon").append(" ");
    }

    sb.append("Status:").append(t.getState().name());

    // if it's the main thread, count the items in the queue
    if (t.getName().indexOf(MAIN_THREAD_NAME) != -1) {
      if (mainThreadExecutor instanceof ScheduledThreadPoolExecutor) {
        sb.append(" Queue Size:")
            .append(((ScheduledThreadPoolExecutor) mainThreadExecutor).getQueue().size());
      }
    }
    return sb.toString();
  }

  public static void restoreThreadName(String tag, String tname) {
    Thread t = Thread.currentThread();
    // A null tag means tagThread did not rename the thread, so nothing is logged, but the name is
    // still reset.
    if (tag != null) {
      Logger.debug(TAG, "End " + t.getName() + " isInterrupted=" + t.isInterrupted());
    }
    Thread.currentThread().setName(tname);
  }

  public static Runnable timedTask(
      final String tag, final Runnable r, final String metric, final long delay, final long repeat) {
    return new Runnable() {
      // n holds the creation time, and later the end of the last run, in microseconds; p is the
      // delay expected before the next run, in milliseconds.
      public long n = System.nanoTime() / 1000;
      public long p = delay;

      @Override
      public void run() {
        long now = System.nanoTime() / 1000;
        // Logs the lateness in microseconds. Example: created at 0, with a 100 ms delay, and run
        // at 100,500 µs gives 100,500 − 100,000 = 500.
        Logger.metric(null, metric, Logger.Metrics.MetricUnit.ADD_TIMER, (now - n) - p * 1000);
        String oldname = tagThread(tag);
        try {
          r.run();
        } finally {
          restoreThreadName(tag, oldname);

          // Reset in finally because fixed-delay scheduling measures the gap from the end of one
          // run to the start of the next; later runs expect repeat instead of delay.
          n = System.nanoTime() / 1000;
          p = repeat;
        }
      }
    };
  }

  public static <T> Callable<T> timedCallable(final String tag, final Callable<T> c, final String metric, final long delay) {
    return new Callable<T>() {
      public long n = System.nanoTime() / 1000;

      @Override
      public T call() throws Exception {
        long now = System.nanoTime() / 1000;
        // Time from wrapping to running, minus delay; submitToWorkerPool passes 0, so the value is
        // the queue wait.
        Logger.metric(null,
            metric,
            Logger.Metrics.MetricUnit.ADD_TIMER,
            (now - n) - delay);
        String oldname = tagThread(tag);
        try {
          return c.call();
        } finally {
          restoreThreadName(tag, oldname);
        }
      }
    };
  }

  public static void dumpThreads() {
    // Worker Threads
    ThreadGroup tg = threadGroup;
    // activeCount is only an estimate; threads can start or end between this call and the
    // enumeration below.
    int acWorker = tg.activeCount();
    ArrayList<String> tInfoWorkder = new ArrayList<String>(acWorker);
    // Everything else
    ThreadGroup ptg = tg.getParent();
    int total = ptg.activeCount();
    Thread[] allThreads = new Thread[total];
    ArrayList<String> tInfoOther = new ArrayList<String>(
        allThreads.length - acWorker);
    // Recursive enumeration includes threadGroup's own threads, and the loop sorts them into the
    // worker list; threads beyond the array's length are dropped.
    ptg.enumerate(allThreads, true);
    // Put them into different array lists
    int clings = 0;
    for (int i = 0; i < allThreads.length; i++) {
      Thread t = allThreads[i];
      // enumerate may fill fewer slots than activeCount estimated
      if (t == null) {
        continue;
      }
      // A thread counts as a worker if it is in threadGroup or one of its subgroups, or in any
      // group named WPThreads.
      if (threadGroup.equals(t.getThreadGroup())
          || threadGroup.parentOf(t.getThreadGroup())
          || "WPThreads".equals(t.getThreadGroup().getName())) {
        tInfoWorkder.add(describeThread(t));
      } else {
        tInfoOther.add(describeThread(t));
        // A WP_-named thread found outside the worker group has its group name listed beneath it.
        if (t.getName().startsWith("WP_")) {
          ThreadGroup g = t.getThreadGroup();
          tInfoOther.add("  Above thread group:" + (g != null ? g.getName()
              : "noGroup"));
        }
      }
      if (t.getName().contains("cling")) {
        clings++;
      }
    }
    // dump everything
    Logger.debug(
        TAG,
        "Thread dump of " + acWorker + " threads for " + threadGroup.getName()
            + " and " + clings + " cling threads out of total:" + allThreads.length);
    // Sorting by text keeps threads of one factory together in the log.
    Collections.sort(tInfoWorkder);
    for (String tInfo : tInfoWorkder) {
      Logger.info(TAG, tInfo, null);
    }
    Logger.info(TAG, "=======================", null);
    for (String tInfo : tInfoOther) {
      Logger.info(TAG, tInfo, null);
    }
  }

  public static synchronized void setThreadDumpEnabled(boolean b) {
    // A repeat call with the same value does nothing, so at most one dump schedule exists.
    if (ThreadUtils.threadDumpScheduled != b) {
      if (b) {
        // First dump after 5 seconds, then every 2 seconds, on the main executor, so dumps wait
        // behind its other tasks.
        threadDumpFuture = mainThreadExecutor.scheduleAtFixedRate(
            threadDumpTask, 5, 2, TimeUnit.SECONDS);
      } else if (threadDumpFuture != null) {
        // cancel(false) lets a dump that is already running finish.
        threadDumpFuture.cancel(false);
        threadDumpFuture = null;
      }
      ThreadUtils.threadDumpScheduled = b;
    }
  }

  public static ThreadGroup getGroup() {
    return threadGroup;
  }

  /**
   * Each pool builds its own factory, so its threads carry that factory's own number.
   */
  public static ExecutorService newCachedPool(String name) {
    final NamedThreadFactory threadFactory = new NamedThreadFactory(name);
    return Executors.newCachedThreadPool(threadFactory);
  }

  public static ExecutorService newFixedPool(String name, int size) {
    final NamedThreadFactory threadFactory = new NamedThreadFactory(name);
    return Executors.newFixedThreadPool(size, threadFactory);
  }

  public static ScheduledExecutorService newScheduledPool(String name, int scheduled) {
    final NamedThreadFactory threadFactory = new NamedThreadFactory(name);
    return Executors.newScheduledThreadPool(scheduled, threadFactory);
  }

  public static ExecutorService newSinglePool(String name) {
    final NamedThreadFactory threadFactory = new NamedThreadFactory(name);
    return Executors.newSingleThreadExecutor(threadFactory);
  }

  public static Thread newThread2(String name) {
    // The thread is returned unstarted with a null task, so starting it runs nothing.
    return newThreadWithTask(name, null);
  }

  public static Thread newThreadWithTask(String name, Runnable t) {
    return new NamedThreadFactory(name).newThread(t);
  }

  public static void scheduleMainThread(Runnable task, long delay) {
    mainThreadExecutor.schedule(task, delay, TimeUnit.MILLISECONDS);
  }

  public static void scheduleMainThreadWithDelay(Runnable task, long delay, long nextDelay) {
    mainThreadExecutor.scheduleWithFixedDelay(task, delay, nextDelay, TimeUnit.MILLISECONDS);
  }

  public static void scheduleMainThreadTimed(final String tag, final Runnable task, final long delay) {
    mainThreadExecutor.schedule(
        timedTask(tag, task, "WHISPERLINK_MAIN_THREAD_TASK_TIME_TO_RUN_", delay, 0),
        delay,
        TimeUnit.MILLISECONDS);
  }

  /**
   * @param intialDelay
   *          Initial Delay
   * @param delay
   *          Subsequent delay
   */
  public static void scheduleMainThreadTimedWithDelay(
      final String tag, final Runnable task, final long intialDelay, final long delay) {
    mainThreadExecutor.scheduleWithFixedDelay(
        timedTask(tag, task, "WHISPERLINK_MAIN_THREAD_TASK_TIME_TO_RUN_", intialDelay, delay),
        intialDelay,
        delay,
        TimeUnit.MILLISECONDS);
  }

  public static void executeOnMainThread(Runnable r) {
    // Runs without the timing wrapper, so the thread is not tagged and no metric is logged.
    mainThreadExecutor.execute(r);
  }

  public static void executeOnMainThreadTagged(final String tag, final Runnable r) {
    mainThreadExecutor.execute(
        timedTask(tag, r, "WHISPERLINK_MAIN_THREAD_TASK_TIME_TO_RUN_", 0, 0));
  }

  public static void executeOnWorkerPool(Runnable r) {
    // The default tag is not null, so these threads are always renamed and logged.
    executeOnWorkerPoolTagged("TagUnset", r);
  }

  public static void executeOnWorkerPoolTagged(final String tag, final Runnable r) {
    workerPool.execute(
        timedTask(tag, r, "WHISPERLINK_THREADPOOL_TASK_TIME_TO_RUN_", 0, 0));
  }

  /**
   * Tag the current thread and print the current thread name.
   */
  public static String tagThread(String newName) {
    String oldname = Thread.currentThread().getName();
    if (newName != null) {
      // Example: WP_1_WPWorker_0 tagged sync becomes WP_1_WPWorker_0(sync); restoring the returned
      // name keeps tags from piling up on reused threads.
      Thread.currentThread().setName(oldname + "(" + newName + ")");
      Logger.debug(TAG, "Start " + Thread.currentThread().getName());
    }
    return oldname;
  }

  public static void sleepQuietly(long ms) {
    try {
      // Catching InterruptedException clears the thread's interrupt status, and it is not set
      // again here, so the caller cannot tell the sleep ended early.
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      // ignore
    }
  }

  /**
   * submit a task for async running. This is like executeOnWorkerPoolTagged but it returns a
   * future.
   */
  public static <T> Future<T> submitToWorkerPool(final String tag, Callable<T> task) {
    return workerPool.submit(
        timedCallable(tag, task, "WHISPERLINK_THREADPOOL_TASK_TIME_TO_RUN_", 0));
  }

  public static class NamedThreadFactory implements ThreadFactory {
    public static final String SEPARATOR = "_";
    public static final String PREFIX = "WP";
    /**
     * threadCount is shared by every factory and numbers them; nextThreadId counts within one
     * factory. Example: a third factory named Foo yields WP_3_Foo_0, then WP_3_Foo_1.
     */
    public static final AtomicInteger threadCount = new AtomicInteger(0);
    public final AtomicInteger nextThreadId = new AtomicInteger(0);
    public final String namePrefix;

    public NamedThreadFactory(String name) {
      StringBuilder sb = new StringBuilder();
      sb.append(PREFIX).append(SEPARATOR).append(threadCount.incrementAndGet())
          .append(SEPARATOR).append(name).append(SEPARATOR);
      this.namePrefix = sb.toString();
    }

    @Override
    public Thread newThread(Runnable r) {
      // getThreadGroup here resolves to ThreadUtils' static method, so each thread joins the
      // shared group.
      return new Thread(getThreadGroup(), r, namePrefix + nextThreadId.getAndIncrement());
    }
  }
}
