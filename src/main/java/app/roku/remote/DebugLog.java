package app.roku.remote;

import android.util.Log;

/**
 * Both levels log under one fixed tag. The second argument is ignored.
 */
public class DebugLog {
    public static void error(String str, Object obj) {
        Log.e("tttttt", str);
    }

    public static void debug(String str, Object obj) {
        Log.d("tttttt", str);
    }
}
