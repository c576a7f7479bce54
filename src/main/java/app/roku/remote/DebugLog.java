/*
 * Static helpers that write to android.util.Log under the fixed tag "RokuAudio". The private
 * constructor means the class is never instantiated.
 */
package app.roku.remote;

import android.util.Log;

/**
 * Debug log of the Roku private listening classes.
 */
public final class DebugLog {
    public static final String TAG = "RokuAudio";

    private DebugLog() {
    }

    public static void debug(String format, Object... args) {
        // With no args, format is logged as is and never passed to String.format, so debug("50%")
        // prints unchanged instead of throwing.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
