// Stand-in for the Adjust attribution SDK (not served here): nothing is tracked or sent.
package com.adjust.sdk;

public final class AdjustEvent {
    public AdjustEvent(String eventToken) {
    }

    public void setRevenue(double revenue, String currency) {
    }
}
