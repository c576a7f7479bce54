/*
 * Base Application that copies the app's ad unit ids and AppLovin key into the shared AdSettings
 * at process start, then starts Firebase and analytics. Subclasses supply these values through
 * getters, and onCreate writes them in before activities start, so they are in place when
 * AdSettings.initSdk reads the ids. An optional WebView data-suffix step runs first when a
 * subclass opts in.
 */
package com.alroren.core;

import android.app.Application;
import android.os.Build;

import app.ads.AnalyticsHelper;
import app.ads.WebViewSetup;

import com.google.firebase.FirebaseApp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BTBApp extends Application {

    /**
     * isDebug, getUnityGameId and isUnityTestMode are not read by onCreate.
     */
    public abstract boolean isDebug();

    @NotNull
    public abstract String getUnityGameId();

    public abstract int getAppOpenId();

    @Nullable
    public String getAppLovinSdkKey() {
        return null;
    }

    public abstract int getBannerId();

    public abstract int getInterstitialId();

    public abstract int getNativeId();

    public abstract int getRewardedId();

    public abstract boolean isUnityTestMode();

    public void onCreate() {
        super.onCreate();

        // Application.getProcessName exists only from API 28, which is why the version check sits
        // alongside the opt-in.
        if (shouldUseWebViewProcessName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebViewSetup.setWebViewDataSuffix(this, getProcessName());
        }

        AdSettings.helper
                .getInstance()
                .setInterstitialId(getInterstitialId());
        AdSettings.helper
                .getInstance()
                .setBannerId(getBannerId());
        AdSettings.helper
                .getInstance()
                .setRewardedId(getRewardedId());
        AdSettings.helper
                .getInstance()
                .setNativeId(getNativeId());
        AdSettings.helper
                .getInstance()
                .setAppOpenId(getAppOpenId());

        AdSettings.helper
                .getInstance()
                .setAppLovinKey(getAppLovinSdkKey());

        // Firebase is initialised before AnalyticsHelper.init, which is the last step.
        FirebaseApp.initializeApp(this);

        AnalyticsHelper.getInstance().init(this);
    }

    /**
     * When this returns true on API 28 and above, the current process name is passed to
     * the WebView data setup. Defaults to false.
     */
    public boolean shouldUseWebViewProcessName() {
        return false;
    }
}
