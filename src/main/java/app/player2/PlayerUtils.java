/*
 * Gathers static helpers for a media player screen: time, percent and speed formatting, caption
 * settings from the system CaptioningManager, cache and buffer sizes, an adaptive track selection
 * factory and repeat mode cycling. Several methods return fixed values, such as the 2,500 ms hide
 * timeout and the 5 MiB cache chunk that CacheDataSourceFactory uses. The formatting methods share
 * static format objects.
 */
package app.player2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.accessibility.CaptioningManager;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Formatter;
import java.util.Locale;

import static compat.ContextServices.getSystemService;

public final class PlayerUtils {
    /**
     * formatter writes into this builder, so formatTime empties it first; otherwise each result
     * would also contain every earlier one.
     */
    public static final StringBuilder formatBuilder = new StringBuilder();
    public static final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    /**
     * The trailing x is a literal suffix with up to two decimals: 1.5 formats as "1.5x", 1.0 as
     * "1x" and 0.25 as "0.25x".
     */
    public static final NumberFormat speedFormat = new DecimalFormat("0.##x");
    /**
     * The % suffix multiplies by 100 and shows no decimals, so 0.5 formats as "50%" and 1.0 as
     * "100%".
     */
    public static final NumberFormat percentFormat = new DecimalFormat("##%");

    public static final float captionTextScale = 0.80f;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ControllerVisibility {
        int VISIBILITY_HIDDEN = 0;
        int VISIBILITY_VISIBLE = 1;
        int VISIBILITY_AUTO = 2;
    }

    /**
     * Duration in millisecond to hide the player controller.
     */
    public static int getHideTimeoutMs() {
        return 2500;
    }

    public static boolean isAutoRotationOff(Context context) {
        // A missing setting falls back to 0, so it counts as auto-rotation off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static boolean isAudioFocusEnabled() {
        return true;
    }

    @NonNull
    public static String stripParenthetical(@NonNull String value) {
        // Both brackets must appear somewhere, in either order; otherwise the value is returned
        // unchanged.
        if (value.contains("(") && value.contains(")")) {
            // Keeps the text after the last ")": "(Live) Song" gives "Song", while "(Live)" alone
            // gives "(Live" because split drops the trailing empty piece.
            if (value.startsWith("(")) {
                final String[] str = value.split("\\)");
                return str[str.length - 1].trim();
            } else {
                // Cuts everything from the first "(": "Song (Remix)" gives "Song".
                return value.split("\\(")[0].trim();
            }
        }
        return value;
    }

    /**
     * Returns the time as "dd:HH:mm:ss", where days and hours are displayed only when non-zero.
     *
     * @param timeMs time in millisecond.
     */
    @NonNull
    public static String formatTime(int timeMs) {
        // Example: 3,725,000 ms is 3725 s, which gives 5 seconds, 2 minutes, 1 hour and 0 days, so
        // the result is "01:02:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds % 3600 / 60;
        int hours = totalSeconds % 86400 / 3600;
        // Days are taken modulo 604800 s, one week, so they stay between 0 and 6.
        int days = totalSeconds % 604800 / 86400;

        formatBuilder.setLength(0);
        if (days > 0)
            return formatter.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds).toString();
        if (hours > 0)
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();

        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @NonNull
    public static String formatPercent(double value) {
        return percentFormat.format(value);
    }

    @NonNull
    public static String formatSpeed(double value) {
        return speedFormat.format(value);
    }

    public static float getCaptionFontScale(@NonNull Context context) {
        final CaptioningManager captioningManager = getSystemService(context, CaptioningManager.class);
        // If captioning is switched off or no manager is available, the scale is 1.
        return (captioningManager == null || !captioningManager.isEnabled()) ? 1f : captioningManager.getFontScale();
    }

    @NonNull
    public static CaptionStyleCompat getCaptionStyle(@NonNull Context context) {
        final CaptioningManager captioningManager = getSystemService(context, CaptioningManager.class);
        return (captioningManager == null || !captioningManager.isEnabled())
                ? CaptionStyleCompat.DEFAULT : CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    @NonNull
    public static SharedPreferences getDefaultPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getCacheMaxBytes() {
        // 67,108,864 bytes; the int product fits and then widens to long.
        return 1024 * 1024 * 64;
    }

    public static long getCacheChunkSize() {
        return 1024 * 1024 * 5;
    }

    public static int getBufferSizeBytes(@NonNull Context context) {
        return 64 * 1024;
    }

    @NonNull
    public static ExoTrackSelection.Factory createTrackSelectionFactory() {
        // With bandwidthFraction 0.7, only 70% of the estimated bandwidth counts when picking a
        // track quality.
        return new AdaptiveTrackSelection.Factory(
                1000,// minDurationForQualityIncreaseMs
                25_000,// maxDurationForQualityDecreaseMs
                25_000,// minDurationToRetainAfterDiscardMs
                0.7f// bandwidthFraction
        );
    }

    public static boolean shouldShowControls(@NonNull Context context) {
        return true;
    }

    public @interface RepeatMode {
        int REPEAT_OFF = Player.REPEAT_MODE_OFF;
        int REPEAT_ONE = Player.REPEAT_MODE_ONE;
        int REPEAT_ALL = Player.REPEAT_MODE_ALL;
    }

    /**
     * Cycles the repeat mode: off, then one, then all, then off again.
     */
    public static int nextRepeatMode(int repeatMode) {
        switch (repeatMode) {
            case Player.REPEAT_MODE_OFF:
                return Player.REPEAT_MODE_ONE;
            case Player.REPEAT_MODE_ONE:
                return Player.REPEAT_MODE_ALL;
            case Player.REPEAT_MODE_ALL:
            // Any value other than the three known modes also leads back to REPEAT_MODE_OFF.
            default:
                return Player.REPEAT_MODE_OFF;
        }
    }
}
