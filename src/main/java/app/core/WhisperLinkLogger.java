/*
 * Sends Logger output to Android's Log under one fixed tag, with the caller's tag put before each
 * message. Debug lines are written only for a debuggable app or when Logger.debuggable is set,
 * while events and metrics are dropped.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class WhisperLinkLogger implements Logger.LogMetric {

    public static final String LOG_TAG = "WhisperLink";

    public final boolean debuggable;

    public WhisperLinkLogger(Context context) {
        // Read once, so the debug setting is fixed when the logger is constructed.
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void logError(String tag, String message, Throwable t) {
        // Example: tag "Net" and message "lost" are logged as "Net - lost" under WhisperLink.
        Log.e(LOG_TAG, String.format("%s - %s", tag, message), t);
    }

    @Override
    public void logEvent(String event, String tag, String message, Phase phase) {}

    @Override
    public void logWarning(String tag, String message, Throwable t) {
        Log.w(LOG_TAG, String.format("%s - %s", tag, message), t);
    }

    @Override
    public void logDebug(String tag, String message, Throwable t) {
        if (debuggable || Logger.debuggable) {
            Log.d(LOG_TAG, String.format("%s - %s", tag, message), t);
        }
    }

    @Override
    public LogContext getLogContext() {
        // Callers get null, not a context.
        return null;
    }

    @Override
    public void recordMetric(LogContext context, String name, MetricUnit unit, double value) {}

    @Override
    public void logInfo(String tag, String message, Throwable t) {
        Log.i(LOG_TAG, String.format("%s - %s", tag, message), t);
    }

    public Map<Class<? extends ServiceExtension>, ServiceExtension> getServiceMap() {
        // Returns a new empty map on each call.
        return new HashMap<>();
    }

}
