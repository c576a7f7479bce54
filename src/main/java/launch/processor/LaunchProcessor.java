package launch.processor;

import android.app.Activity;

/**
 * Called by MainActivity.onStart before super.onStart. It does no work: nothing reads a launch
 * intent or extra, so it leaves the activity as it is.
 */
public final class LaunchProcessor {
    private LaunchProcessor() {
    }

    public static void process(Activity activity) {
    }
}
