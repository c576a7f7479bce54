/*
 * Keeps three app flags (in-app rating shown, UMP do-not-track, UMP obtained) in one private
 * SharedPreferences file held in static fields. init must run first. Until it does, prefs and
 * editor are null, so the getters return their defaults and the setters write nothing. One shared
 * editor serves every write, and each write is saved with apply.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPreferences {

    @NotNull
    public static final String KEY_IN_APP_RATING = "key_in_app_rating";

    @NotNull
    public static final String KEY_UMP_DO_NOT_TRACK = "key_ump_do_not_track";

    @NotNull
    public static final String KEY_UMP_OBTAINED = "key_ump_obtained";

    @NotNull
    public static final String PREFS_NAME = "share_preferences_bprefs";

    @Nullable
    public static SharedPreferences.Editor editor;

    @NotNull
    public static final AppPreferences INSTANCE = new AppPreferences();

    @Nullable
    public static SharedPreferences prefs;

    @JvmStatic
    public static final boolean isInAppRatingShown() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(KEY_IN_APP_RATING, false);
        }
        // Before init this reports false, as if the rating had never been shown.
        return false;
    }

    public final void setInAppRatingShown(boolean value) {
        SharedPreferences.Editor currentEditor = editor;
        if (currentEditor != null) {
            SharedPreferences.Editor updatedEditor = currentEditor.putBoolean(KEY_IN_APP_RATING, value);
            if (updatedEditor != null) {
                updatedEditor.apply();
            }
        }
    }

    /**
     * Only the first call opens the file; later calls keep the existing prefs and editor even when
     * given another context.
     */
    public final void init(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (prefs == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs = sharedPreferences;
            editor = sharedPreferences != null ? sharedPreferences.edit() : null;
        }
    }

    public final boolean isUmpDoNotTrack() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(KEY_UMP_DO_NOT_TRACK, false);
        }
        return false;
    }

    public final boolean isUmpObtained() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            // Defaults to true, both when the key is absent and before init.
            return sharedPreferences.getBoolean(KEY_UMP_OBTAINED, true);
        }
        return true;
    }

    /**
     * Returns Unit when the value was handed to apply and null when nothing was written, so a
     * caller can tell when init has not yet run.
     */
    @Nullable
    public final Unit setUmpDoNotTrack(boolean value) {
        SharedPreferences.Editor currentEditor = editor;
        if (currentEditor != null) {
            SharedPreferences.Editor updatedEditor = currentEditor.putBoolean(KEY_UMP_DO_NOT_TRACK, value);
            if (updatedEditor != null) {
                updatedEditor.apply();
                return Unit.INSTANCE;
            }
            return null;
        }
        return null;
    }

    @Nullable
    public final Unit setUmpObtained(boolean value) {
        SharedPreferences.Editor currentEditor = editor;
        if (currentEditor != null) {
            SharedPreferences.Editor updatedEditor = currentEditor.putBoolean(KEY_UMP_OBTAINED, value);
            if (updatedEditor != null) {
                updatedEditor.apply();
                return Unit.INSTANCE;
            }
            return null;
        }
        return null;
    }

    /**
     * Bit 1 of mask replaces value with true, so the default call marks the rating as shown.
     */
    public static void setInAppRatingShown$default(AppPreferences preferences, boolean value, int mask, Object handler) {
        if ((mask & 1) != 0) {
            value = true;
        }
        preferences.setInAppRatingShown(value);
    }
}
