package app.util2

import android.util.Log

/**
 * The app's debug log, written to logcat.
 */
object Logger {
    private const val TAG = "REMOTE_TV"

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun logMessage(tag: String, msg: String) {
        debug(tag, msg)
    }
}
