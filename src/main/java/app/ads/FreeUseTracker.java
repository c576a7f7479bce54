package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Very small helper that tracks "free uses" via SharedPreferences.
 *
 * API:
 * - `consumeFreeUse(context)` decrements free use count if above one.
 * - `addFreeUse(context)` increments free uses
 * - `hasFreeUseAbove(context, count)` returns true when free uses > count
 */
public final class FreeUseTracker {

    @NotNull
    public static final String PREFS_NAME = "com.vip_pref.keys.bvip_helper";
    @NotNull
    public static final String FREE_USE_KEY = "com.vip_pref.keys.free_use";

    // Singleton instance
    @NotNull
    public static final FreeUseTracker instance = new FreeUseTracker();

    /**
     * Consumes a free use if more than one is stored and returns true.
     */
    @JvmStatic
    public static boolean consumeFreeUse(@Nullable Context context) {
        if (context == null) return false;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 1 in every method here, so a fresh install starts with one use.
        int count = prefs.getInt(FREE_USE_KEY, 1);
        int remaining = count;
        // The stored count never drops below 1 through this method. With 3 stored it writes 2 and
        // returns true; with 1 stored it returns false and writes nothing.
        if (remaining > 1) {
            prefs.edit().putInt(FREE_USE_KEY, remaining - 1).apply();
            return true;
        }
        return false;
    }

    /**
     * Adds one free use (increments stored counter).
     */
    @JvmStatic
    public static boolean addFreeUse(@Nullable Context context) {
        if (context == null) return false;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(FREE_USE_KEY, 1);
        // There is no upper bound. At Integer.MAX_VALUE the increment wraps to a negative number.
        int next = count + 1;
        // apply writes to disk asynchronously but updates memory at once. The read and the write
        // are not atomic across threads.
        prefs.edit().putInt(FREE_USE_KEY, next).apply();
        return true;
    }

    /**
     * Returns true if the stored free use count is greater than `count`.
     */
    @JvmStatic
    public static boolean hasFreeUseAbove(@Nullable Context context, int count) {
        if (context == null) return false;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int stored = prefs.getInt(FREE_USE_KEY, 1);
        int limit = count;
        // With nothing stored, hasFreeUseAbove(context, 0) returns true because the default is 1.
        return stored > limit;
    }
}
