/*
 * Writes each log level to standard output as "Level: tag:msg". When a throwable is given,
 * printStackTrace also prints its stack trace to standard error. perf prints tag, context and name
 * but not the phase. record discards metrics, and getContext returns null.
 */
package app.util;

/**
 * Logger that prints to the console.
 */
public class ConsoleLogger implements Logger.LogMetric {

  @Override
  public void error(String tag, String msg, Throwable throwable) {
    System.out.println("Error: " + tag + ":" + msg);
    if (throwable != null) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void warn(String tag, String msg, Throwable throwable) {
    System.out.println("Warn: " + tag + ":" + msg);
    if (throwable != null) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void debug(String tag, String msg, Throwable throwable) {
    System.out.println("Debug: " + tag + ":" + msg);
    if (throwable != null) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void info(String tag, String msg, Throwable throwable) {
    System.out.println("Info: " + tag + ":" + msg);
    if (throwable != null) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void perf(String tag, String context, String name, Phase phase) {
    System.out.println("Perf:" + tag + ":" + context + ":" + name);
  }

  @Override
  public void record(Context context, String name, MetricUnit unit, double val) {
    // No op
  }

  /**
   * No context is kept, so callers get null here.
   */
  @Override
  public Context getContext() {
    return null;
  }
}
