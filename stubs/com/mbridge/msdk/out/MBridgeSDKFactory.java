// Stand-in for the Mintegral (MBridge) SDK (not served here): consent settings are accepted and go nowhere.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    public static final class MBridgeSDK {
        MBridgeSDK() {
        }

        public void setConsentStatus(Context context, int status) {
        }

        public void setDoNotTrackStatus(boolean status) {
        }
    }
}
