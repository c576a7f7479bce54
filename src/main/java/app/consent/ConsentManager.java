package app.consent;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;

import app.ads.AppPreferences;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards consent and privacy settings to the ad SDKs, one setter per SDK and setting.
 */
public final class ConsentManager {

    public static final ConsentManager INSTANCE = new ConsentManager();

    /** Pushes the stored consent state to MBridge, IronSource, AppLovin and Unity. */
    public void applyGdprConsent(@NotNull Context context) {
        // The UMP-obtained flag is the only input, and the same value is sent to every SDK.
        boolean consent = AppPreferences.INSTANCE.isUmpObtained();

        setMBridgeConsent(context, consent);
        setIronSourceConsent(consent);
        setAppLovinConsent(context, consent);
        setUnityGdprConsent(context, consent);
    }

    public void clearConsent(boolean gdprNonPersonalized) {
        // Intentionally does nothing.
    }

    /* --- Per-SDK typed setters ----------------------------------------------- */

    public void setMBridgeConsent(Context context, boolean hasConsent) {
        // MBridge takes the status as an int: 1 for consent and 0 for none.
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context,
                hasConsent
                        ? 1
                        : 0);
    }

    public void setMBridgeDoNotTrack(@NotNull Context context, boolean on) {
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(on);
    }

    public void setIronSourceConsent(boolean hasConsent) {
        IronSource.setConsent(hasConsent);
    }

    public void setIronSourceDoNotSell(boolean on) {
        if (on) {
            // IronSource metadata takes string values, so the flag is passed as "true" or "false".
            IronSource.setMetaData("do_not_sell", "true");
        } else {
            IronSource.setMetaData("do_not_sell", "false");
        }
    }

    public void setAppLovinConsent(Context context, boolean hasConsent) {
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
    }

    public void setAppLovinDoNotSell(@NotNull Context context, boolean on) {
        AppLovinPrivacySettings.setDoNotSell(on, context);
    }

    public void setAppLovinAgeRestricted(@NotNull Context context) {
        // This always sets the flag to true, and this class offers no way to clear it.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, context);
    }

    public void setUnityGdprConsent(Context context, boolean hasConsent) {
        // Metadata is written for both values so that a false value replaces an earlier true one.
        MetaData metaData = new MetaData(context);
        metaData.set("gdpr.consent", hasConsent);
        metaData.commit();
    }
}
