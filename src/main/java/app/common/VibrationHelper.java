/*
 * Wraps the system Vibrator service in fixed-length buzzes: vibrateShort runs for 100 ms and
 * vibrateBrief for half of that, 50 ms.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {

    public static final long SHORT_VIBRATION_MS = 100;

    /**
     * Any exception, such as a missing vibrator service, is printed and swallowed, so callers
     * never see a failure.
     */
    @SuppressLint({"MissingPermission"})
    public static void vibrate2(Context context, long millis) {
        try {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void vibrateShort(Context context) {
        VibrationHelper.vibrate2(context, VibrationHelper.SHORT_VIBRATION_MS);
    }

    public static void vibrateBrief(Context context) {
        VibrationHelper.vibrate2(context, VibrationHelper.SHORT_VIBRATION_MS / 2);
    }

}
