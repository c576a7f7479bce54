/*
 * Holds one process-wide set of ad settings and starts the ad SDKs from it. The settings object
 * lives in SettingsHolder, and every static method on AdSettings forwards to the
 * AdSettingsCompanion in helper, which reads and writes that single object through getInstance.
 * The ad unit ids must be stored through the setters before initSdk runs, because initSdk reads
 * them back to build its analytics event; BTBApp.onCreate stores them. initSdk records the debug
 * and Unity values, applies consent, starts AppLovin and AdManager and logs an analytics event.
 * Only then does it set initStarted, so any later call returns at once.
 */
package com.alroren.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.ads.AnalyticsHelper;
import app.ads.AppPreferences;
import app.ads.RemoteConfig;
import app.ads.StringResolver;
import app.consent.ConsentManager;
import app.ads.log.AdsLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ad unit ids are plain ints that StringResolver turns into strings for the init analytics
 * event. The three interval times are read in this class only by printConfig.
 */
public final class AdSettings {

    /**
     * Every static entry point routes through this one companion. It keeps no state of its own and
     * always works on the SettingsHolder instance.
     */
    @NotNull
    public static final AdSettingsCompanion helper = new AdSettingsCompanion();

    /**
     * Set true only as the last step of a completed initSdk, and checked as its first step.
     */
    @NotNull
    public final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Written by initSdk from its isDebug argument and read by isDebugMode and printConfig. It
     * stays false until initSdk runs.
     */
    @NotNull
    public final AtomicBoolean debugMode = new AtomicBoolean(false);

    /**
     * Each ad unit id is 0 until set, and BTBApp.onCreate fills all five from its abstract
     * getters.
     */
    public int interstitialId;
    public int bannerId;
    public int rewardedId;
    public int nativeId;
    public int appOpenId;
    /**
     * All three times start at 20_000.
     */
    public long interAdIntervalTime = 20_000;
    public long forceAdIntervalTime = 20_000;
    public long extraTimeToShowAd = 20_000;
    /**
     * Filled from BTBApp.getAppLovinSdkKey, which returns null unless overridden. initSdk does not
     * read this field because it takes the key as an argument.
     */
    @Nullable
    public String appLovinKey;
    public boolean useCollapsibleBanner = true;

    /**
     * Stays "-" until initSdk overwrites it with its unityGameId argument.
     */
    @NotNull
    public String unityGameId = "-";

    public boolean unityTestMode;

    public AdSettings() {
    }

    public final int getInterstitialId() {
        return interstitialId;
    }

    public final int getBannerId() {
        return bannerId;
    }

    public final int getRewardedId() {
        return rewardedId;
    }

    public final int getNativeId() {
        return nativeId;
    }

    public final int getAppOpenId() {
        return appOpenId;
    }

    public final long getExtraTimeToShowAd() {
        return extraTimeToShowAd;
    }

    public final long getForceAdIntervalTime() {
        return forceAdIntervalTime;
    }

    public final long getInterAdIntervalTime() {
        return interAdIntervalTime;
    }

    @Nullable
    public final String getAppLovinKey() {
        return appLovinKey;
    }
    public final boolean isUseCollapsibleBanner() {
        return useCollapsibleBanner;
    }

    public final void setInterstitialId(int interstitialId) {
        this.interstitialId = interstitialId;
    }

    public final void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public final void setRewardedId(int rewardedId) {
        this.rewardedId = rewardedId;
    }

    public final void setNativeId(int nativeId) {
        this.nativeId = nativeId;
    }

    public final void setAppOpenId(int appOpenId) {
        this.appOpenId = appOpenId;
    }

    public final void setInterAdIntervalTime(long interAdIntervalTime) {
        this.interAdIntervalTime = interAdIntervalTime;
    }

    public final void setForceAdIntervalTime(long forceAdIntervalTime) {
        this.forceAdIntervalTime = forceAdIntervalTime;
    }

    public final void setExtraTimeToShowAd(long extraTimeToShowAd) {
        this.extraTimeToShowAd = extraTimeToShowAd;
    }

    public final void setAppLovinKey(@Nullable String appLovinKey) {
        this.appLovinKey = appLovinKey;
    }

    public final void setUseCollapsibleBanner(boolean useCollapsibleBanner) {
        this.useCollapsibleBanner = useCollapsibleBanner;
    }

    /**
     * Static entry point. It and the other forwarding methods reach the shared settings through
     * helper, so callers never need their own AdSettings.
     */
    @JvmStatic
    public static final void initSdk(
            @NotNull Activity context,
            boolean isDebug,
            @NotNull String unityGameId,
            boolean isUnityTestMode,
            @NotNull Function1<? super InitializationStatus, Unit> onInitDone,
            @NotNull String appLovinSdkKey
    ) {
        helper.initSdk(context, isDebug, unityGameId, isUnityTestMode, onInitDone, appLovinSdkKey);
    }

    @JvmStatic
    public static final void fetchRemoteConfig(@Nullable Activity activity,
                                               int defaultConfig,
                                               @NotNull Function0<Unit> onFetched) {
        helper.fetchRemoteConfig(activity, defaultConfig, onFetched);
    }

    @JvmStatic
    public static final void showDebugger(@Nullable Activity activity) {
        helper.showDebugger(activity);
    }

    @JvmStatic
    public static final boolean isDebugMode() {
        return helper.isDebugMode();
    }

    @JvmStatic
    public static final void printConfig() {
        helper.printConfig();
    }

    @JvmStatic
    public static final void initAppLovin(Context context, String appLovinSdkKey) {
        helper.initAppLovin(context, appLovinSdkKey);
    }

    /**
     * Returns the same object held by SettingsHolder on every call, so values set through one
     * caller are seen by all.
     */
    @JvmStatic
    @NotNull
    public static final AdSettings getInstance() {
        return helper.getInstance();
    }

    public static final class AdSettingsCompanion {

        public AdSettingsCompanion() {
        }

        @JvmStatic
        @NotNull
        public final AdSettings getInstance() {
            return SettingsHolder.INSTANCE.getSettings();
        }

        @JvmStatic
        public final void initAppLovin(Context context, String appLovinSdkKey) {
            // Builds the SDK from an explicit key and a fresh settings object made from the
            // context. initializeSdk reports completion through its callback to logSdkInit, which
            // only logs an analytics event and does not read the configuration.
            AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(
                    appLovinSdkKey,
                    new AppLovinSdkSettings(context),
                    context
            );
            appLovinSdk.initializeSdk(configuration -> logSdkInit(configuration));
        }

        /**
         * Static bridge to the instance method; initSdk calls it with itself as helper.
         */
        public static final void initAppLovinHelper(
                AdSettingsCompanion helper,
                Context appContext,
                String appLovinSdkKey
        ) {
            helper.initAppLovin(appContext, appLovinSdkKey);
        }

        // Uses the placeholder AppLovin SDK key when bit 0x20 of the mask is set.
        public static void initSdkWithDefaults(
                AdSettingsCompanion helper,
                Activity context,
                boolean isDebug,
                String unityGameId,
                boolean isUnityTestMode,
                Function1 onInitDone,
                String appLovinSdkKey,
                int mask,
                Object marker
        ) {
            // Example: a mask of 0x20 or 0x21 sends the placeholder key, while 0x1F has that bit
            // clear and passes appLovinSdkKey through. Every other argument is forwarded
            // unchanged, and marker is not read.
            helper.initSdk(context, isDebug, unityGameId, isUnityTestMode, onInitDone,
                    (mask & 0x20) != 0 ? "YOUR_APPLOVIN_SDK_KEY" : appLovinSdkKey);
        }

        @JvmStatic
        public final void initSdk(
                @NotNull Activity context,
                boolean isDebug,
                @NotNull String unityGameId,
                boolean isUnityTestMode,
                @NotNull Function1<? super InitializationStatus, Unit> onInitDone,
                @NotNull String appLovinSdkKey
        ) {
            // The flag is set only at the very end of this method. Two calls that overlap before
            // that point therefore both pass this check.
            if (AdSettings.getInitStarted(AdSettings.helper.getInstance()).get()) {
                return;
            }

            AppPreferences.INSTANCE.init(context);
            // The debug flag and Unity values are stored before any SDK starts. isDebugMode and
            // printConfig can therefore report them while start-up is still under way.
            AdSettings.helper.getInstance().debugMode.set(isDebug);
            AdSettings.helper.getInstance().unityGameId = unityGameId;
            AdSettings.helper.getInstance().unityTestMode = isUnityTestMode;

            // Consent is applied before AppLovin and AdManager are started.
            ConsentManager.INSTANCE.applyGdprConsent(context);

            initAppLovinHelper(this, context, appLovinSdkKey);

            // onInitDone goes only to AdManager, while AppLovin start-up reports to logSdkInit
            // instead.
            AdManager.impl.initialize(
                    context,
                    unityGameId,
                    isUnityTestMode,
                    onInitDone
            );

            AdsLogger.info("Init BLib Core Done, isDebug = " + isDebug + ", unity game id = " + unityGameId +
                    ", unity test mode = " + isUnityTestMode);

            // Every value goes into the bundle as a string. String.valueOf turns a null key into
            // the text "null" instead of failing.
            Bundle bundle = new Bundle();
            bundle.putString("is_debug", String.valueOf(isDebug));
            bundle.putString("unity_game_id", String.valueOf(unityGameId));
            bundle.putString("unity_test_mode", String.valueOf(isUnityTestMode));
            bundle.putString("applovin_sdk", String.valueOf(appLovinSdkKey));
            StringResolver stringResolver = StringResolver.instance;
            // Each id is resolved with the activity as context. An id that was never set is still
            // 0 at this point.
            bundle.putString("admob_id_banner", stringResolver.getStringOrDefault(context, AdSettings.helper.getInstance().getBannerId()));
            bundle.putString("admob_id_app_open", stringResolver.getStringOrDefault(context, AdSettings.helper.getInstance().getAppOpenId()));
            bundle.putString("admob_id_full", stringResolver.getStringOrDefault(context, AdSettings.helper.getInstance().getInterstitialId()));
            bundle.putString("admob_id_native", stringResolver.getStringOrDefault(context, AdSettings.helper.getInstance().getNativeId()));
            bundle.putString("admob_id_rewarded", stringResolver.getStringOrDefault(context, AdSettings.helper.getInstance().getRewardedId()));
            AnalyticsHelper.logger.logEventWithBundle("blib_init_done", bundle);

            // Setting the flag last means an exception in any step above leaves it false, and a
            // later call then repeats every step.
            AdSettings.helper.getInstance().initStarted.set(true);
        }

        public static final void logSdkInit(AppLovinSdkConfiguration configuration) {
            AnalyticsHelper.logger.logEvent("applovin_sdk_init_done");
        }

        @JvmStatic
        public final void fetchRemoteConfig(@Nullable Activity activity,
                                            int defaultConfig,
                                            @NotNull Function0<Unit> onFetched) {
            // Delegates directly to RemoteConfig. The log line below is written as soon as this
            // call returns.
            RemoteConfig.fetchRemoteConfig(
                    activity,
                    defaultConfig,
                    onFetched
            );
            AdsLogger.info("Init Remote Config Done");
        }

        @JvmStatic
        public final void showDebugger(@Nullable Activity activity) {
            // The activity is passed to the UMP ConsentManager as given, even when null.
            app.ads.ConsentManager consentInfoRequester = new app.ads.ConsentManager(activity);
            // In this method, showing the debugger consists only of building the consent helper
            // and requesting consent info.
            consentInfoRequester.requestConsentInfo();
        }

        @JvmStatic
        public final boolean isDebugMode() {
            // Reads the live flag, so it reflects the isDebug passed to the last completed initSdk
            // and is false before that.
            return AdSettings.getDebugMode(AdSettings.helper.getInstance()).get();
        }

        @JvmStatic
        public final void printConfig() {
            // Only three of the five ad ids are logged; the native and app-open ids are not.
            AdsLogger.info(
                    "isDebug = " + AdSettings.getDebugMode(AdSettings.helper.getInstance()).get()
                            + ", unity game id = " + AdSettings.helper.getInstance().unityGameId
                            + ", unity test mode = " + AdSettings.helper.getInstance().unityTestMode);

            AdsLogger.info("Admob Interstitial Ad Unit = " + AdSettings.helper.getInstance().getInterstitialId());
            AdsLogger.info("Admob Banner Ad Unit = " + AdSettings.helper.getInstance().getBannerId());
            AdsLogger.info("Admob Rewarded Ad Unit = " + AdSettings.helper.getInstance().getRewardedId());

            AdsLogger.info("interAdIntervalTime = " + AdSettings.helper.getInstance().getInterAdIntervalTime());
            AdsLogger.info("forceAdIntervalTime = " + AdSettings.helper.getInstance().getForceAdIntervalTime());
            AdsLogger.info("extraTimeToShowAd = " + AdSettings.helper.getInstance().getExtraTimeToShowAd());
            AdsLogger.info("useCollapsibleBanner = " + AdSettings.helper.getInstance().isUseCollapsibleBanner());
        }
    }

    /**
     * Loading this nested class creates the single AdSettings the first time getInstance touches
     * INSTANCE. JVM class initialisation makes that creation happen once.
     */
    public static final class SettingsHolder {
        @NotNull
        public static final SettingsHolder INSTANCE = new SettingsHolder();

        @NotNull
        public static final AdSettings settings = new AdSettings();

        @NotNull
        public final AdSettings getSettings() {
            return settings;
        }
    }

    /**
     * Static accessors that take the settings object explicitly. The companion uses getInitStarted
     * and getDebugMode.
     */
    @NotNull
    public static final AtomicBoolean getInitStarted(AdSettings settings) {
        return settings.initStarted;
    }

    @NotNull
    public static final String getUnityGameId(AdSettings settings) {
        return settings.unityGameId;
    }

    public static final boolean isUnityTestMode(AdSettings settings) {
        return settings.unityTestMode;
    }

    @NotNull
    public static final AtomicBoolean getDebugMode(AdSettings settings) {
        return settings.debugMode;
    }

    public static final void setUnityGameId(AdSettings settings, String unityGameId) {
        settings.unityGameId = unityGameId;
    }

    public static final void setUnityTestMode(AdSettings settings, boolean unityTestMode) {
        settings.unityTestMode = unityTestMode;
    }
}
