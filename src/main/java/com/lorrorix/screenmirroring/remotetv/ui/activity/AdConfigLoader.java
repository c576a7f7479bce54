/*
 * Copies ad timing and banner settings from the remote config singleton into the shared AdSettings
 * instance. Its single INSTANCE is a zero-argument Kotlin function that MainActivity hands to
 * AdSettings.helper.fetchRemoteConfig, and each invoke rereads all four values.
 */
package com.lorrorix.screenmirroring.remotetv.ui.activity;

import com.alroren.core.AdSettings;

import app.ads3.RemoteConfigKt;

import app.ads.RemoteConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdConfigLoader extends Lambda implements Function0 {
    public static final AdConfigLoader INSTANCE = new AdConfigLoader();

    public AdConfigLoader() {
        super(0);
    }

    public final void loadConfigValues() {
        AdSettings.helper.getInstance().interAdIntervalTime = RemoteConfigKt.getAdInterval(RemoteConfig.instance);
        AdSettings.helper.getInstance().forceAdIntervalTime = RemoteConfigKt.getForceAdInterval(RemoteConfig.instance);
        AdSettings.helper.getInstance().extraTimeToShowAd = RemoteConfigKt.getExtraAdInterval(RemoteConfig.instance);
        // The collapsible banner follows the remote key use_collapsible_banner.
        AdSettings.helper.getInstance().useCollapsibleBanner = RemoteConfig.instance.getBoolean(app.ads3.AdConfigKeys.collapsibleBannerKey, true);
    }

    @Override
    public Object invoke() {
        loadConfigValues();

        // Unit is returned only because Function0 must yield an object; callers get no result.
        return Unit.INSTANCE;
    }
}
