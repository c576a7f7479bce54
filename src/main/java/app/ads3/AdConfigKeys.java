/*
 * Holds the key names that RemoteConfigKt passes to RemoteConfig getters, each one a compile-time
 * string constant. INSTANCE is a singleton with no state. Some lookups in RemoteConfigKt write
 * their key strings inline instead of using these constants.
 */
package app.ads3;

import org.jetbrains.annotations.NotNull;

public final class AdConfigKeys {
    @NotNull
    public static final String adIntervalKey = "ad_interval";
    @NotNull
    public static final String extraAdIntervalKey = "extra_ad_interval";
    @NotNull
    public static final String forceAdIntervalKey = "force_ad_interval";
    @NotNull
    public static final String adIntervalButtonKey = "ad_interval_button";
    @NotNull
    public static final String adsOnGetStartedBtnKey = "ads_on_get_started_btn";
    @NotNull
    public static final String adsOnNavigationKey = "ads_on_navigation";
    @NotNull
    public static final String saleInfoKey = "sale_info";
    @NotNull
    public static final String hasRestoreKey = "has_restore";
    @NotNull
    public static final String forceVipKey = "force_vip";
    @NotNull
    public static final String inAppRatingKey = "in_app_rating";
    @NotNull
    public static final String requireVipYtbKey = "require_vip_ytb";
    @NotNull
    public static final String skipOnIntroKey = "skip_on_intro";
    @NotNull
    public static final String pressCountLockKey = "press_count_lock";
    @NotNull
    public static final String nativeAdsIntroKey = "native_ads_intro";
    /**
     * The Java name drops the "use_" prefix that the stored key carries, so search by the string
     * value when tracing this setting in config.
     */
    @NotNull
    public static final String collapsibleBannerKey = "use_collapsible_banner";
    @NotNull
    public static final AdConfigKeys INSTANCE = new AdConfigKeys();
}
