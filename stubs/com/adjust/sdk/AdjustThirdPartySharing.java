// Stand-in for the Adjust attribution SDK (not served here): nothing is tracked or sent.
package com.adjust.sdk;

public final class AdjustThirdPartySharing {
    public AdjustThirdPartySharing(Boolean isEnabled) {
    }

    public void addGranularOption(String partnerName, String key, String value) {
    }
}
