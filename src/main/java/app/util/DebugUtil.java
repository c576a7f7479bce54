/*
 * Logs the current call stack at warn level by passing a new, unthrown Exception as the throwable.
 */
package app.util;

/**
 * Debug utilities.
 */
public class DebugUtil {

    public static final String TAG = "DebugUtil";

    public static void logStackTrace(String tag) {
        Logger.warn(TAG, tag, new Exception());
    }

    public static void logFormattedStackTrace(String prefix, String tag) {
        Logger.warn(TAG, prefix + ":" + tag, new Exception());
    }
}
