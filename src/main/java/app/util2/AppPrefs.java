/*
 * Keeps the app's persistent flags and settings in the SharedPreferences file opened by initPrefs,
 * plus two other private files: one for saved Fire TV addresses and one for premium state.
 * initPrefs fills the static prefs and prefsEditor that every flag getter and setter reads, so
 * until it runs the getters return their defaults and the setters drop their writes. The Fire TV
 * and premium methods instead open their file from the passed Context on each call, so they work
 * without initPrefs. Every read supplies its own default, which is what callers get for keys never
 * written.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPrefs {

    @NotNull
    public static final String PREFS_NAME = "AutoReply";
    @NotNull
    public static final String KEY_SHOW_DIALOG_EXIT = "SHOW_DIALOG_EXIT";
    @NotNull
    public static final String KEY_SHOW_FIRE_TV_PERMISSION = "SHOW_FIRE_TV_PERMISSION";
    @NotNull
    public static final String KEY_SHOW_ANDROID_TV_PERMISSION = "SHOW_ANDROID_TV_PERMISSION";
    @NotNull
    public static final String KEY_TIME_SHOW_RATE = "TIME_SHOW_RATE";
    @NotNull
    public static final String KEY_TYPE_REMIND_RATE = "TYPE_REMIND_RATE";
    @NotNull
    public static final String KEY_TYPE_TV_REMOTE = "TYPE_TV_REMOTE";
    @NotNull
    public static final String KEY_IS_FIRST_OPEN = "IS_FIRST_OPEN";
    @NotNull
    public static final String KEY_SKIP_OPEN_TUTORIAL = "SKIP_OPEN_TUTORIAL";
    @NotNull
    public static final String KEY_IS_FIRST_CONNECT = "IS_FIRST_CONNECT";
    @NotNull
    public static final String KEY_INTRO_TUTORIAL_DONE = "INTRO_TUTORIAL_DONE";
    /**
     * Shared by all flag getters; stays null until initPrefs runs, which is why each getter falls
     * back to its default.
     */
    @Nullable
    public static SharedPreferences prefs;
    /**
     * A single editor reused by every flag setter; each setter puts one value and applies it at
     * once, so no change waits on a later call.
     */
    @Nullable
    public static SharedPreferences.Editor prefsEditor;
    @NotNull
    public static final AppPrefs INSTANCE = new AppPrefs();

    /**
     * Lets the caller show something a limited number of times: the counter starts at 5 when unset
     * and drops by one per true answer. Trace: stored 5 gives true and writes 4; stored 1 gives
     * true and writes 0; from then on 0 gives false and nothing is written. Before initPrefs there
     * is no editor, so every call returns true and nothing counts down.
     */
    public final boolean shouldShowMireOnRemote() {
        // giảm và kiểm tra > 0
        SharedPreferences sharedPref = prefs;
        int remaining = sharedPref != null ? sharedPref.getInt("show_mire_on_remote", 5) : 5;
        boolean result = remaining > 0;
        if (result) {
            SharedPreferences.Editor editor = prefsEditor;
            if (editor != null) {
                editor.putInt("show_mire_on_remote", remaining - 1).apply();
            }
        }
        return result;
    }

    public final boolean isSkipOpenTutorial() {
        SharedPreferences sharedPref = prefs;
        return sharedPref != null ? sharedPref.getBoolean(KEY_SKIP_OPEN_TUTORIAL, false) : false;
    }

    /**
     * Only writer of this key, and it writes false only, so once called
     * shouldShowAndroidTvPermission keeps returning false for that file.
     */
    public final void hideAndroidTvPermission() {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putBoolean(KEY_SHOW_ANDROID_TV_PERMISSION, false).apply();
        }
    }

    public final void hideDialogExit() {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putBoolean(KEY_SHOW_DIALOG_EXIT, false).apply();
        }
    }

    public final void hideFireTvPermission() {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putBoolean(KEY_SHOW_FIRE_TV_PERMISSION, false).apply();
        }
    }

    /**
     * Reads the Fire TV file rather than prefs, so it needs no initPrefs; mode 0 is
     * Context.MODE_PRIVATE, and a key never saved yields "".
     */
    @NotNull
    public final String getFireTvSavedIp(@NotNull Context context, @NotNull String ipKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ipKey, "ipKey");
        SharedPreferences fireTvRemotePrefs = context.getSharedPreferences(FireTvPrefKeys.FIRE_TV_REMOTE_KEY, 0);
        String str = fireTvRemotePrefs.getString(ipKey, "");
        return str != null ? str : "";
    }

    public final boolean isIntroTutorialDone() {
        SharedPreferences sharedPref = prefs;
        return sharedPref != null ? sharedPref.getBoolean(KEY_INTRO_TUTORIAL_DONE, false) : false;
    }

    /**
     * Same lookup as getFireTvSavedIp but accepts a null context, returning "" in that case
     * instead of failing the parameter check.
     */
    @NotNull
    public final String getSavedIpSafe(@Nullable Context context, @NotNull String ipKey) {
        Intrinsics.checkNotNullParameter(ipKey, "ipKey");
        String str;
        if (context != null) {
            SharedPreferences fireTvRemotePrefs = context.getSharedPreferences(FireTvPrefKeys.FIRE_TV_REMOTE_KEY, 0);
            if (fireTvRemotePrefs != null) {
                str = fireTvRemotePrefs.getString(ipKey, "");
                return str != null ? str : "";
            }
        }
        str = "";
        return str != null ? str : "";
    }

    /**
     * Returns null for a null context; otherwise the same premium file that isPremium and
     * setPremium use.
     */
    @Nullable
    public final SharedPreferences getPremiumPrefs(@Nullable Context c) {
        return c != null ? c.getSharedPreferences(PremiumPrefKeys.PREMIUM_PREF_KEY, 0) : null;
    }

    /**
     * 0 when no time has been stored yet or before initPrefs.
     */
    public final long getTimeShowRate() {
        SharedPreferences sharedPref = prefs;
        return sharedPref != null ? sharedPref.getLong(KEY_TIME_SHOW_RATE, 0L) : 0L;
    }

    @NotNull
    public final String getTypeRemindRate() {
        SharedPreferences sharedPref = prefs;
        String str = sharedPref != null ? sharedPref.getString(KEY_TYPE_REMIND_RATE, "") : null;
        return str != null ? str : "";
    }

    /**
     * Falls back to "AndroidTV" both when the key was never set and before initPrefs.
     */
    @NotNull
    public final String getTypeTvRemote() {
        SharedPreferences sharedPref = prefs;
        String str = sharedPref != null ? sharedPref.getString(KEY_TYPE_TV_REMOTE, "AndroidTV") : null;
        return str != null ? str : "AndroidTV";
    }

    /**
     * Order matters: the editor is created from the file just opened, and a second call replaces
     * both statics with fresh ones for the new Context.
     */
    public final void initPrefs(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences sharedPref = prefs;
        prefsEditor = sharedPref != null ? sharedPref.edit() : null;
    }

    /**
     * The literal key equals KEY_IS_FIRST_CONNECT, so this reads what markFirstConnectDone writes;
     * true until then.
     */
    public final boolean isFirstConnect() {
        SharedPreferences sharedPref = prefs;
        return sharedPref != null ? sharedPref.getBoolean("IS_FIRST_CONNECT", true) : true;
    }

    public final boolean isFirstOpen() {
        SharedPreferences sharedPref = prefs;
        return sharedPref != null ? sharedPref.getBoolean(KEY_IS_FIRST_OPEN, true) : true;
    }

    /**
     * Reads the premium file directly, so it works before initPrefs; false unless setPremium
     * stored true.
     */
    public final boolean isPremium(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getSharedPreferences(PremiumPrefKeys.PREMIUM_PREF_KEY, 0).getBoolean(PremiumPrefKeys.PREF_IS_PREMIUM, false);
    }

    /**
     * True until hideDialogExit writes false, the only write of this key in this class.
     */
    public final boolean shouldShowDialogExit() {
        SharedPreferences sharedPref = prefs;
        return sharedPref != null ? sharedPref.getBoolean(KEY_SHOW_DIALOG_EXIT, true) : true;
    }

    /**
     * A null context makes this a no-op; the value lands in the same file getFireTvSavedIp and
     * getSavedIpSafe read.
     */
    public final void saveFireTvIp(@Nullable Context context, @NotNull String key, @NotNull String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");

        SharedPreferences fireTvRemotePrefs = context != null ? context.getSharedPreferences(FireTvPrefKeys.FIRE_TV_REMOTE_KEY, 0) : null;
        if (fireTvRemotePrefs != null) {
            SharedPreferences.Editor editor = fireTvRemotePrefs.edit();
            if (editor != null) {
                editor.putString(key, value).apply();
            }
        }
    }

    /**
     * Writes the Fire TV file like saveFireTvIp but with a fresh editor from a required non-null
     * context.
     */
    public final void saveFireTvString(@NotNull Context context, @NotNull String key, @NotNull String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        context.getSharedPreferences(FireTvPrefKeys.FIRE_TV_REMOTE_KEY, 0).edit().putString(key, value).apply();
    }

    /**
     * Unlike the mark methods this can write either value, so the first-open flag can be set back
     * to true.
     */
    public final void setFirstOpen(boolean value) {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putBoolean(KEY_IS_FIRST_OPEN, value).apply();
        }
    }

    public final void markIntroTutorialDone() {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putBoolean(KEY_INTRO_TUTORIAL_DONE, true).apply();
        }
    }

    public final void markFirstConnectDone() {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putBoolean(KEY_IS_FIRST_CONNECT, false).apply();
        }
    }

    /**
     * A null context means nothing is stored; otherwise isPremium reads this value back.
     */
    public final void setPremium(@Nullable Context context, boolean isPremium) {
        SharedPreferences premiumPrefs = context != null ? context.getSharedPreferences(PremiumPrefKeys.PREMIUM_PREF_KEY, 0) : null;
        if (premiumPrefs != null) {
            SharedPreferences.Editor editor = premiumPrefs.edit();
            if (editor != null) {
                editor.putBoolean(PremiumPrefKeys.PREF_IS_PREMIUM, isPremium).apply();
            }
        }
    }

    public final void markSkipOpenTutorial() {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putBoolean(KEY_SKIP_OPEN_TUTORIAL, true).apply();
        }
    }

    public final void setTimeShowRate(long value) {
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putLong(KEY_TIME_SHOW_RATE, value).apply();
        }
    }

    public final void setTypeRemindRate(@NotNull String update) {
        Intrinsics.checkNotNullParameter(update, "update");
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            editor.putString(KEY_TYPE_REMIND_RATE, update).apply();
        }
    }

    public final void setTypeTvRemote(@NotNull String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        SharedPreferences.Editor editor = prefsEditor;
        if (editor != null) {
            // Uses commit, which writes synchronously on the calling thread and returns success,
            // where the other setters use apply; the result is ignored here.
            editor.putString(KEY_TYPE_TV_REMOTE, type).commit();
        }
    }

    public final boolean shouldShowAndroidTvPermission() {
        SharedPreferences sharedPref = prefs;
        return sharedPref != null ? sharedPref.getBoolean(KEY_SHOW_ANDROID_TV_PERMISSION, true) : true;
    }

    /**
     * Holds the file name used by the Fire TV address reads and writes, exposed both as a constant
     * and through a getter.
     */
    public static final class FireTvPrefKeys {

        @NotNull
        public static final FireTvPrefKeys INSTANCE;
        @NotNull
        public static final String FIRE_TV_REMOTE_KEY;

        static {
            INSTANCE = new FireTvPrefKeys();
            FIRE_TV_REMOTE_KEY = "FireTvRemoteKey";
        }

        @NotNull
        public final String getFireTvRemoteKey() {
            return FIRE_TV_REMOTE_KEY;
        }
    }

    /**
     * Names the premium preferences file and the boolean key inside it; getPremiumKey returns the
     * key, not the file name.
     */
    public static final class PremiumPrefKeys {

        @NotNull
        public static final PremiumPrefKeys INSTANCE;
        @NotNull
        public static final String PREMIUM_PREF_KEY;
        @NotNull
        public static final String PREF_IS_PREMIUM;

        static {
            INSTANCE = new PremiumPrefKeys();
            PREMIUM_PREF_KEY = "PremiumPrefKey";
            PREF_IS_PREMIUM = "PREF_IS_PREMIUM";
        }

        @NotNull
        public final String getPremiumKey() {
            return PREF_IS_PREMIUM;
        }

        @NotNull
        public final String getPremiumPrefKey() {
            return PREMIUM_PREF_KEY;
        }
    }
}
