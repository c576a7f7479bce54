/*
 * Loads Firebase Remote Config and reads typed values from it. fetchRemoteConfig sets a 60-second
 * minimum fetch interval and resource defaults, then fetches and activates, and calls the caller's
 * callback when that task completes, whether it succeeded or not. The getters read the shared
 * FirebaseRemoteConfig instance and fall back to the caller's default only when reading throws.
 * shouldUseOptimizedIaa compares a configured SDK level with the device's SDK level to decide a
 * flag.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.ads.log.AdsLogger;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Minimal RemoteConfig helper: fetches and activates the remote config and
 * reads values with fallbacks.
 */
public final class RemoteConfig {

    // Singleton instance
    @NotNull
    public static final RemoteConfig instance = new RemoteConfig();

    /**
     * Fetches and activates the remote config with the given defaults.
     * Calls `onFetched` after the task completes regardless of success.
     */
    @JvmStatic
    public static void fetchRemoteConfig(@Nullable Activity hostActivity,
                                         int defaultsResId,
                                         @NotNull Function0<Unit> onFetched) {
        Activity activity = hostActivity;
        // A null activity returns before onFetched, so a caller waiting on the callback is never
        // notified.
        if (activity == null) return;

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60L)
                .build();

        // These async calls are not awaited, and fetchAndActivate is issued right after them.
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(defaultsResId);

        Task<Boolean> fetch = remoteConfig.fetchAndActivate();
        // The listener is bound to the activity, so it is dropped if the activity stops before the
        // task completes.
        fetch.addOnCompleteListener(activity, task -> onFetchComplete(onFetched, task));
    }

    private static void onFetchComplete(Function0<Unit> onFetched, Task<Boolean> task) {
        if (task.isSuccessful()) {
            AdsLogger.info("Fetch and activate succeeded");
        } else {
            AdsLogger.info("Fetch failed " + task.getException());
        }
        // Runs after both success and failure, so callers must not assume fresh values were
        // activated.
        onFetched.invoke();
    }

    /**
     * Getters that return the given default when the value can't be read.
     */
    public final boolean getBoolean(@NotNull String key, boolean defaultValue) {
        try {
            FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
            // For unknown keys Firebase returns its own static default rather than throwing, so
            // the caller's default is used only when an exception occurs.
            defaultValue = rc.getBoolean(key);
        } catch (Exception ignored) {}

        return defaultValue;
    }

    public final int getInt(@NotNull String key, int defaultValue) {
        try {
            FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
            // The cast keeps only the low 32 bits; for example, 4294967297 becomes 1.
            defaultValue = (int) rc.getLong(key);
        } catch (Exception ignored) {}

        return defaultValue;
    }

    public final long getLong(@NotNull String key, long defaultValue) {
        try {
            FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
            defaultValue = rc.getLong(key);
        } catch (Exception ignored) {}

        return defaultValue;
    }

    @NotNull
    public final String getString(@NotNull String key, @NotNull String defValue) {
        try {
            FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
            String val = rc.getString(key);
            Objects.requireNonNull(val);
            defValue = val;
        } catch (Exception ignored) {}

        return defValue;
    }

    public final boolean shouldUseOptimizedIaa() {
        AnalyticsHelper.logEvent("iaa_tatic_" + Build.VERSION.SDK_INT);
        // The default of 0 turns the optimization off when the key is missing or cannot be read.
        int optimizedSdk = getInt("iaa_tatics", 0);
        if (optimizedSdk <= 0) return false;
        // Returns true when the device SDK is at or below the configured level; for example, a
        // value of 28 gives true on SDK 26 and false on SDK 30.
        if (android.os.Build.VERSION.SDK_INT <= optimizedSdk) {
            AnalyticsHelper.logEvent("iaa_tatic_optimized");
            return true;
        }
        return false;
    }
}
