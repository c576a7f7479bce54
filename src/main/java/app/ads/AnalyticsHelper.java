/*
 * Sends analytics events to one shared FirebaseAnalytics instance and can also write them to
 * Logcat for debugging. The static methods on the outer class forward to the static EventLogger,
 * which fetches the single AnalyticsHelper held in HelperHolder and reads its firebaseAnalytics
 * field. init must be called on that shared helper, obtained through getInstance, before any event
 * reaches Firebase. Until then each log call skips Firebase, but it still writes the Logcat line
 * when AdSettings reports debug mode. Ad impressions are packed into a Bundle and then go down the
 * same bundle-logging path.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alroren.core.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Centralized analytics helper that wraps [FirebaseAnalytics] usage.
 *
 * This provides a singleton instance via `getInstance()` and simple helper
 * methods to log events.
 */
public final class AnalyticsHelper {

    /**
     * Stays null until init runs, and every logging path checks for null and skips the Firebase
     * call in that case.
     */
    @Nullable
    public FirebaseAnalytics firebaseAnalytics;
    @Nullable
    public Context context;

    /**
     * More instances can be built with this constructor, but the logging methods only ever read
     * HelperHolder.analytics, so init has to be called on getInstance().
     */
    public AnalyticsHelper() {}

    @NotNull
    @JvmStatic
    public static AnalyticsHelper getInstance() {
        // Resolves through logger to the static HelperHolder.analytics field, so every call
        // returns the same object.
        return logger.getAnalyticsHelper();
    }

    @Nullable
    private FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * Centralized container for screen name constants.
     */
    public static final class ScreenNames {
        @NotNull
        public static final ScreenNames instance = new ScreenNames();

        @NotNull
        public static final String splashScreenName = "screen_splash";

        @NotNull
        public final String getSplashScreenName() {
            return splashScreenName;
        }
    }

    // --- EventLogger companion: holds the event logging API ---
    public static final class EventLogger {
        public EventLogger() {}

        @NotNull
        @JvmStatic
        public final AnalyticsHelper getAnalyticsHelper() {
            // Reads a static final field, so every logging call works on the same helper whatever
            // EventLogger instance is used.
            return HelperHolder.instance.getAnalytics();
        }

        @JvmStatic
        public final void logEvent(@NotNull String eventName) {
            FirebaseAnalytics analytics = getAnalyticsHelper().getFirebaseAnalytics();
            // A null value means init has not run on the shared helper, and the event is dropped
            // for Firebase without any error.
            if (analytics != null) {
                analytics.logEvent(eventName, null);
            }
            // The debug check does not depend on Firebase being ready, so in debug mode events
            // still reach Logcat before init.
            if (AdSettings.isDebugMode()) {
                Log.d("tttt", "firebase logEvent " + eventName);
            }
        }

        @JvmStatic
        public final void logEventWithBundle(@NotNull String eventName, @Nullable Bundle bundle) {
            FirebaseAnalytics analytics = getAnalyticsHelper().getFirebaseAnalytics();
            if (analytics != null) {
                analytics.logEvent(eventName, bundle);
            }
            if (AdSettings.isDebugMode()) {
                Log.d("tttt", "firebase logEvent " + eventName + " - " + bundle);
            }
        }

        @JvmStatic
        public final void logAdImpression(@NotNull String adSource, @NotNull String adFmt, @NotNull String adUnitId, double value) {
            // Put ad values into a Bundle
            Bundle bundle = new Bundle();
            // The platform is always "Unity" and the currency always "USD", whatever adSource is
            // passed in.
            bundle.putString("ad_platform", "Unity");
            bundle.putString("ad_source", adSource);
            bundle.putString("ad_format", adFmt);
            bundle.putString("ad_unit_name", adUnitId);
            bundle.putDouble("value", value);
            bundle.putString("currency", "USD");

            // Uses Firebase's predefined ad_impression event name, so the bundle keys above are
            // the standard ad revenue parameters.
            logEventWithBundle(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
        }

        public final void logAdmobBannerClicked() {
            logEvent("admob_banner_clicked");
        }

        public final void logAdmobBannerLoadFailed() {
            logEvent("admob_banner_load_failed");
        }

        public final void logAdmobBannerImpression() {
            logEvent("admob_banner_impr");
        }

        public final void logUnityBannerClicked() {
            logEvent("unity_banner_clicked");
        }

        public final void logUnityBannerLoadFailed() {
            logEvent("unity_banner_load_failed");
        }

        public final void logUnityBannerLoaded() {
            logEvent("unity_banner_loaded");
        }

        @JvmStatic
        public final void logSplashScreenDefault() {
            // Takes the event name from ScreenNames, so the event logged is "screen_splash".
            logEvent(ScreenNames.instance.getSplashScreenName());
        }

        public final void logUnityFullAdClicked() {
            logEvent("unity_full_ad_clicked");
        }

        public final void logUnityFullAdImpression() {
            logEvent("unity_full_ad_impr");
        }

        public final void logUnityFullAdLoadFailed() {
            logEvent("unity_full_ad_load_failed");
        }

        public final void logUnityFullAdLoaded(@NotNull String placementId) {
            logEvent("unity_full_ad_loaded");
        }

        public final void logUnityFullAdShowFailed() {
            logEvent("unity_full_ad_show_failed");
        }
    }

    // --- HelperHolder to hold a single AnalyticsHelper instance ---
    public static final class HelperHolder {
        @NotNull
        public static final HelperHolder instance = new HelperHolder();

        @NotNull
        public static final AnalyticsHelper analytics = new AnalyticsHelper();

        @NotNull
        public final AnalyticsHelper getAnalytics() {
            return analytics;
        }
    }

    /**
     * The static methods below and getInstance all go through this field.
     */
    @NotNull
    public static final EventLogger logger = new EventLogger();

    /**
     * Initializes the helper with a context and obtains the FirebaseAnalytics instance.
     */
    public final void init(@NotNull Context context) {
        this.context = context;
        // Calling init again replaces both the stored context and the analytics instance.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Logs an event without parameters.
     */
    @JvmStatic
    public static void logEvent(@NotNull String eventName) {
        // The static entry points let callers log events without holding a helper instance.
        logger.logEvent(eventName);
    }

    /**
     * Log with bundle parameters.
     */
    @JvmStatic
    public static void logEventWithBundle(@NotNull String eventName, @Nullable Bundle bundle) {
        logger.logEventWithBundle(eventName, bundle);
    }

    /**
     * Log ad impression event with required parameters.
     */
    @JvmStatic
    public static void logAdImpression(@NotNull String adSource, @NotNull String adFmt, @NotNull String adUnitId, double value) {
        logger.logAdImpression(adSource, adFmt, adUnitId, value);
    }

    /**
     * Log splash screen view.
     */
    @JvmStatic
    public static void logSplashScreen() {
        logger.logSplashScreenDefault();
    }
}
