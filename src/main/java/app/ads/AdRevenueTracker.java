/*
 * Reports AdMob paid-ad revenue, in-app purchase events and consent choices to the Adjust SDK, and
 * mirrors each ad revenue report as an analytics event. Each per-format handler (app open, banner,
 * interstitial, native, rewarded) takes the ad and the AdValue from a paid callback. It converts
 * micros to currency units and finds the mediated source network from the loaded adapter. It then
 * goes through trackAdRevenue$default into trackAdRevenue, which builds and submits the Adjust
 * revenue record. After that the handler logs a "_Done" event with source, currency and amount, or
 * a "_Failed" event if any step threw. The class holds no mutable state, and all its entry points
 * are static.
 */
package app.ads;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdRevenueTracker {
    /**
     * Divisor for AdValue micros: 1,000,000 micros make one unit of the reported currency, so
     * 2,350,000 micros become 2.35.
     */
    public static final double MICROS_PER_CURRENCY_UNIT = 1000000.0d;
    @NotNull
    public static final AdRevenueTracker INSTANCE = new AdRevenueTracker();
    @NotNull
    public static final String AD_NETWORK_NAME = "admob_sdk";

    /**
     * Sends one third-party-sharing update to Adjust with sharing enabled and three google_dma
     * granular options, all set to the same flag: "1" when gdprApplies is true and "0" otherwise.
     * For example, applyGdprConsent(false) sends eea, ad_personalization and ad_user_data each as
     * "0".
     */
    @JvmStatic
    public static final void applyGdprConsent(boolean gdprApplies) {
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(Boolean.TRUE);
        if (gdprApplies) {
            adjustThirdPartySharing.addGranularOption("google_dma", "eea", "1");
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "1");
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "1");
        } else {
            adjustThirdPartySharing.addGranularOption("google_dma", "eea", "0");
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "0");
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "0");
        }
        // Nothing reaches Adjust until this call, so every option must be added before it.
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
    }

    /**
     * Reports the revenue of a paid app open ad. If either argument is null, the method returns
     * without tracking or logging anything. Otherwise any exception inside, such as a null
     * currency code or ad unit id rejected by the Kotlin checks, is swallowed and reported only as
     * HandleAppOpenAdRevenue_Failed.
     */
    @JvmStatic
    public static final void trackAppOpenAdRevenue(@Nullable AppOpenAd ad, @Nullable AdValue adValue) {
        String adSourceName;
        AdapterResponseInfo loadedAdapterResponseInfo;
        if (ad != null && adValue != null) {
            try {
                long valueMicros = adValue.getValueMicros();
                String currencyCode = adValue.getCurrencyCode();
                Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
                adValue.getPrecisionType();
                String adUnitId = ad.getAdUnitId();
                Intrinsics.checkNotNullExpressionValue(adUnitId, "getAdUnitId(...)");
                // Example: 1,500,000 micros gives 1.5. The long is widened to double before the
                // division, so fractions are kept rather than truncated.
                double revenue = valueMicros / MICROS_PER_CURRENCY_UNIT;
                ResponseInfo responseInfo = ad.getResponseInfo();
                // Either the response info or its loaded adapter may be absent; the chain then
                // falls back to a null source name instead of throwing.
                if (responseInfo != null) {
                    loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                } else {
                    loadedAdapterResponseInfo = null;
                }
                if (loadedAdapterResponseInfo != null) {
                    adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                } else {
                    adSourceName = null;
                }
                // Mask 8 makes the helper replace the passed precision type with 0, while
                // currency, source name and format pass through unchanged, since 8 & 4, 8 & 16 and
                // 8 & 32 are all zero.
                trackAdRevenue$default(AD_NETWORK_NAME, revenue, currencyCode, 0, adSourceName, "app-open-ad", 8, null);
                AnalyticsHelper.EventLogger eventLogger = AnalyticsHelper.logger;
                Bundle bundle = new Bundle();
                // When no adapter name was found, ad_source is left out of the bundle rather than
                // stored as null.
                if (adSourceName != null) {
                    bundle.putString("ad_source", adSourceName);
                }
                bundle.putString("currency", currencyCode);
                bundle.putDouble("btb_ad_revenue", revenue);
                Unit unit = Unit.INSTANCE;
                // Logged only after the Adjust call has returned; if that call throws, control
                // jumps to the catch and only the failure event is logged.
                eventLogger.logEventWithBundle("HandleAppOpenAdRevenue_Done", bundle);
            } catch (Exception e) {
                AnalyticsHelper.logger.logEvent("HandleAppOpenAdRevenue_Failed");
            }
        }
    }

    /**
     * Banner counterpart of the app open handler, taking the AdView from its paid event. The
     * Adjust record and the HandleBannerAdRevenue_Done bundle carry the same revenue, currency and
     * optional source, with "banner" as the format argument.
     */
    @JvmStatic
    public static final void trackBannerAdRevenue(@Nullable AdView ad, @Nullable AdValue adValue) {
        String adSourceName;
        AdapterResponseInfo loadedAdapterResponseInfo;
        if (ad != null && adValue != null) {
            try {
                long valueMicros = adValue.getValueMicros();
                String currencyCode = adValue.getCurrencyCode();
                Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
                adValue.getPrecisionType();
                String adUnitId = ad.getAdUnitId();
                Intrinsics.checkNotNullExpressionValue(adUnitId, "getAdUnitId(...)");
                // A zero-valued AdValue yields 0.0, which is still tracked and logged as a
                // success.
                double revenue = valueMicros / MICROS_PER_CURRENCY_UNIT;
                ResponseInfo responseInfo = ad.getResponseInfo();
                if (responseInfo != null) {
                    loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                } else {
                    loadedAdapterResponseInfo = null;
                }
                if (loadedAdapterResponseInfo != null) {
                    adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                } else {
                    adSourceName = null;
                }
                trackAdRevenue$default(AD_NETWORK_NAME, revenue, currencyCode, 0, adSourceName, "banner", 8, null);
                AnalyticsHelper.EventLogger eventLogger = AnalyticsHelper.logger;
                Bundle bundle = new Bundle();
                if (adSourceName != null) {
                    bundle.putString("ad_source", adSourceName);
                }
                bundle.putString("currency", currencyCode);
                bundle.putDouble("btb_ad_revenue", revenue);
                Unit unit = Unit.INSTANCE;
                eventLogger.logEventWithBundle("HandleBannerAdRevenue_Done", bundle);
            } catch (Exception e) {
                // Only the event name is logged; the exception itself is dropped.
                AnalyticsHelper.logger.logEvent("HandleBannerAdRevenue_Failed");
            }
        }
    }

    /**
     * Interstitial counterpart, passing "interstitial" to the Adjust call and logging
     * HandleInterstitialAdRevenue_Done or _Failed.
     */
    @JvmStatic
    public static final void trackInterstitialAdRevenue(@Nullable InterstitialAd ad, @Nullable AdValue adValue) {
        String adSourceName;
        AdapterResponseInfo loadedAdapterResponseInfo;
        if (ad != null && adValue != null) {
            try {
                long valueMicros = adValue.getValueMicros();
                String currencyCode = adValue.getCurrencyCode();
                Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
                adValue.getPrecisionType();
                String adUnitId = ad.getAdUnitId();
                Intrinsics.checkNotNullExpressionValue(adUnitId, "getAdUnitId(...)");
                double revenue = valueMicros / MICROS_PER_CURRENCY_UNIT;
                ResponseInfo responseInfo = ad.getResponseInfo();
                if (responseInfo != null) {
                    loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                } else {
                    loadedAdapterResponseInfo = null;
                }
                if (loadedAdapterResponseInfo != null) {
                    adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                } else {
                    adSourceName = null;
                }
                trackAdRevenue$default(AD_NETWORK_NAME, revenue, currencyCode, 0, adSourceName, "interstitial", 8, null);
                AnalyticsHelper.EventLogger eventLogger = AnalyticsHelper.logger;
                Bundle bundle = new Bundle();
                if (adSourceName != null) {
                    bundle.putString("ad_source", adSourceName);
                }
                bundle.putString("currency", currencyCode);
                bundle.putDouble("btb_ad_revenue", revenue);
                Unit unit = Unit.INSTANCE;
                eventLogger.logEventWithBundle("HandleInterstitialAdRevenue_Done", bundle);
            } catch (Exception e) {
                AnalyticsHelper.logger.logEvent("HandleInterstitialAdRevenue_Failed");
            }
        }
    }

    /**
     * Native ad counterpart. Unlike the other four handlers it reads no ad unit id, so the
     * currency code is the only Kotlin null check here that can lead to the failure event.
     */
    @JvmStatic
    public static final void trackNativeAdRevenue(@Nullable NativeAd ad, @Nullable AdValue adValue) {
        String adSourceName;
        AdapterResponseInfo loadedAdapterResponseInfo;
        if (ad != null && adValue != null) {
            try {
                long valueMicros = adValue.getValueMicros();
                String currencyCode = adValue.getCurrencyCode();
                Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
                adValue.getPrecisionType();
                double revenue = valueMicros / MICROS_PER_CURRENCY_UNIT;
                ResponseInfo responseInfo = ad.getResponseInfo();
                if (responseInfo != null) {
                    loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                } else {
                    loadedAdapterResponseInfo = null;
                }
                if (loadedAdapterResponseInfo != null) {
                    adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                } else {
                    adSourceName = null;
                }
                trackAdRevenue$default(AD_NETWORK_NAME, revenue, currencyCode, 0, adSourceName, "native", 8, null);
                AnalyticsHelper.EventLogger eventLogger = AnalyticsHelper.logger;
                Bundle bundle = new Bundle();
                if (adSourceName != null) {
                    bundle.putString("ad_source", adSourceName);
                }
                bundle.putString("currency", currencyCode);
                bundle.putDouble("btb_ad_revenue", revenue);
                Unit unit = Unit.INSTANCE;
                eventLogger.logEventWithBundle("HandleNativeAdRevenue_Done", bundle);
            } catch (Exception e) {
                AnalyticsHelper.logger.logEvent("HandleNativeAdRevenue_Failed");
            }
        }
    }

    /**
     * Rewarded ad counterpart, passing "rewarded" to the Adjust call and logging
     * HandleRewardedAdRevenue_Done or _Failed.
     */
    @JvmStatic
    public static final void trackRewardedAdRevenue(@Nullable RewardedAd ad, @Nullable AdValue adValue) {
        String adSourceName;
        AdapterResponseInfo loadedAdapterResponseInfo;
        if (ad != null && adValue != null) {
            try {
                long valueMicros = adValue.getValueMicros();
                String currencyCode = adValue.getCurrencyCode();
                Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
                adValue.getPrecisionType();
                String adUnitId = ad.getAdUnitId();
                Intrinsics.checkNotNullExpressionValue(adUnitId, "getAdUnitId(...)");
                double revenue = valueMicros / MICROS_PER_CURRENCY_UNIT;
                ResponseInfo responseInfo = ad.getResponseInfo();
                if (responseInfo != null) {
                    loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                } else {
                    loadedAdapterResponseInfo = null;
                }
                if (loadedAdapterResponseInfo != null) {
                    adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                } else {
                    adSourceName = null;
                }
                trackAdRevenue$default(AD_NETWORK_NAME, revenue, currencyCode, 0, adSourceName, "rewarded", 8, null);
                AnalyticsHelper.EventLogger eventLogger = AnalyticsHelper.logger;
                Bundle bundle = new Bundle();
                if (adSourceName != null) {
                    bundle.putString("ad_source", adSourceName);
                }
                bundle.putString("currency", currencyCode);
                bundle.putDouble("btb_ad_revenue", revenue);
                Unit unit = Unit.INSTANCE;
                eventLogger.logEventWithBundle("HandleRewardedAdRevenue_Done", bundle);
            } catch (Exception e) {
                AnalyticsHelper.logger.logEvent("HandleRewardedAdRevenue_Failed");
            }
        }
    }

    /**
     * Builds one Adjust ad revenue record from adSrc, sets the amount and currency on it, and
     * submits it; every per-format handler reaches this method through trackAdRevenue$default.
     */
    @JvmStatic
    public static final void trackAdRevenue(@NotNull String adSrc, double value, @NotNull String currency, int precisionType, @Nullable String adSourceName, @Nullable String adFormat) {
        // A null adSrc or currency throws here, before any Adjust object is built.
        Intrinsics.checkNotNullParameter(adSrc, "adSrc");
        Intrinsics.checkNotNullParameter(currency, "currency");
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(adSrc);
        adjustAdRevenue.setRevenue(value, currency);
        // Without a source name the network field is simply left unset, and the record is still
        // submitted.
        if (adSourceName != null) {
            adjustAdRevenue.setAdRevenueNetwork(adSourceName);
        }
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    /**
     * Sends a bare Adjust event identified by its token, with no revenue attached.
     */
    @JvmStatic
    public static final void trackIapEvent(@NotNull String iapEventToken) {
        Intrinsics.checkNotNullParameter(iapEventToken, "iapEventToken");
        Adjust.trackEvent(new AdjustEvent(iapEventToken));
    }

    /**
     * Sends the token's Adjust event with an amount and currency; for example (token, 4.99, "EUR")
     * tracks 4.99 EUR against that event.
     */
    @JvmStatic
    public static final void trackIapEventWithRevenue(@NotNull String iapEventToken, double value, @NotNull String currency) {
        Intrinsics.checkNotNullParameter(iapEventToken, "iapEventToken");
        Intrinsics.checkNotNullParameter(currency, "currency");
        AdjustEvent adjustEvent = new AdjustEvent(iapEventToken);
        adjustEvent.setRevenue(value, currency);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Each set bit in mask swaps one parameter for a default: bit 4 sets currency to "USD", bit 8
     * sets precision to 0, bit 16 drops the source name and bit 32 drops the format. The handler
     * argument is not read.
     */
    public static void trackAdRevenue$default(String adSrc, double value, String currency, int precisionType, String adSourceName, String adFormat, int mask, Object handler) {
        if ((mask & 4) != 0) {
            currency = "USD";
        }
        if ((mask & 8) != 0) {
            precisionType = 0;
        }
        if ((mask & 16) != 0) {
            adSourceName = null;
        }
        trackAdRevenue(adSrc, value, currency, precisionType, adSourceName, (mask & 32) != 0 ? null : adFormat);
    }

    /**
     * Same scheme for purchases: bit 2 sets value to 0.0 and bit 4 sets currency to "USD", so mask
     * 6 tracks the event as 0.0 USD.
     */
    public static void trackIapEventWithRevenue$default(String iapEventToken, double value, String currency, int mask, Object handler) {
        if ((mask & 2) != 0) {
            value = 0.0d;
        }
        if ((mask & 4) != 0) {
            currency = "USD";
        }
        trackIapEventWithRevenue(iapEventToken, value, currency);
    }

    /**
     * Bit 1 forces consent to true, so applyGdprConsent$default(false, 1, null) still sends the
     * "1" options.
     */
    public static void applyGdprConsent$default(boolean gdprApplies, int mask, Object handler) {
        if ((mask & 1) != 0) {
            gdprApplies = true;
        }
        applyGdprConsent(gdprApplies);
    }
}
