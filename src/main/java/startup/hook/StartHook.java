package startup.hook;

import android.app.Activity;

/**
 * Called by MainActivity.onStart before super.onStart. It attaches nothing.
 */
public final class StartHook {
    private StartHook() {
    }

    public static void attach(Activity activity) {
    }
}
