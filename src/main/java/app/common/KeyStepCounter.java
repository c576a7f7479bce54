/*
 * Keeps per-direction step counts in a map the caller owns, using the four direction key strings,
 * and scales lengths by screen density. The class holds no counts itself. Every getter and
 * incrementer reads or writes only the map passed in, so callers must pass the same map each time
 * to keep a running total.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import kotlin.jvm.JvmStatic;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeyStepCounter {
    @NotNull
    public static final KeyStepCounter INSTANCE = new KeyStepCounter();

    @NotNull
    public static final String DOWN_KEY = "KEY_DOWN";

    @NotNull
    public static final String LEFT_KEY = "KEY_LEFT";

    @NotNull
    public static final String RIGHT_KEY = "KEY_RIGHT";

    @NotNull
    public static final String UP_KEY = "KEY_UP";

    /**
     * Multiplies by the density truncated to a whole number, then halves. For example, density
     * 2.75 becomes 2, so 20 stays 20, while density 3 turns 20 into 30. A null context or missing
     * metrics falls back to 2, which returns the value unchanged.
     */
    @JvmStatic
    public static final float densityScale(@Nullable Context context, float value) {
        DisplayMetrics displayMetrics;
        int density;
        Resources resources = context != null ? context.getResources() : null;
        if (resources == null || (displayMetrics = resources.getDisplayMetrics()) == null) {
            density = 2;
        } else {
            // the density is truncated to a whole number
            density = (int) displayMetrics.density;
        }
        return (value * density) / 2;
    }

    /**
     * When bit 2 of the mask is set, the given value is replaced by 20 before scaling. The handler
     * argument is ignored.
     */
    public static float densityScale$default(Context context, float value, int mask, Object handler) {
        if ((mask & 2) != 0) {
            value = 20.0f;
        }
        return densityScale(context, value);
    }

    @NotNull
    public static final String getDownKey() {
        return DOWN_KEY;
    }

    @NotNull
    public static final String getLeftKey() {
        return LEFT_KEY;
    }

    @NotNull
    public static final String getRightKey() {
        return RIGHT_KEY;
    }

    @NotNull
    public static final String getUpKey() {
        return UP_KEY;
    }

    /**
     * Empty bodies that exist only to carry annotations.
     */
    @JvmStatic
    public static void getDownKey$annotations() {
    }

    @JvmStatic
    public static void getLeftKey$annotations() {
    }

    @JvmStatic
    public static void getRightKey$annotations() {
    }

    @JvmStatic
    public static void getUpKey$annotations() {
    }

    /**
     * A key that is absent, or mapped to null, counts as 0. Any exception thrown by the map's get
     * also yields 0 instead of propagating.
     */
    @JvmStatic
    public static final int getStepCount(@NotNull Map<String, Integer> mStep, @NotNull String key) {
        Integer num;
        try {
            num = mStep.get(key);
            if (num == null) {
                num = 0;
            }
        } catch (Exception unused) {
            return 0;
        }
        return num.intValue();
    }

    @JvmStatic
    public static final int getDownStepCount(@NotNull Map<String, Integer> mStep) {
        return getStepCount(mStep, getDownKey());
    }

    @JvmStatic
    public static final int getLeftStepCount(@NotNull Map<String, Integer> mStep) {
        return getStepCount(mStep, getLeftKey());
    }

    @JvmStatic
    public static final int getRightStepCount(@NotNull Map<String, Integer> mStep) {
        return getStepCount(mStep, getRightKey());
    }

    @JvmStatic
    public static final int getUpStepCount(@NotNull Map<String, Integer> mStep) {
        return getStepCount(mStep, getUpKey());
    }

    /**
     * The first increment of an absent key stores 1. Because this is plain int arithmetic, a count
     * at Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    @JvmStatic
    public static final void incrementStepCount(@NotNull HashMap<String, Integer> mStep, @NotNull String key) {
        Integer num = mStep.get(key);
        if (num == null) {
            num = 0;
        }
        mStep.put(key, Integer.valueOf(num.intValue() + 1));
    }

    @JvmStatic
    public static final void incrementDownStepCount(@NotNull HashMap<String, Integer> mStep) {
        incrementStepCount(mStep, getDownKey());
    }

    @JvmStatic
    public static final void incrementLeftStepCount(@NotNull HashMap<String, Integer> mStep) {
        incrementStepCount(mStep, getLeftKey());
    }

    @JvmStatic
    public static final void incrementRightStepCount(@NotNull HashMap<String, Integer> mStep) {
        incrementStepCount(mStep, getRightKey());
    }

    @JvmStatic
    public static final void incrementUpStepCount(@NotNull HashMap<String, Integer> mStep) {
        incrementStepCount(mStep, getUpKey());
    }
}
