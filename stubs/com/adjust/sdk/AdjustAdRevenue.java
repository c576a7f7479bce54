// Stand-in for the Adjust attribution SDK (not served here): nothing is tracked or sent.
package com.adjust.sdk;

public final class AdjustAdRevenue {
    public AdjustAdRevenue(String source) {
    }

    public void setRevenue(Double revenue, String currency) {
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
    }
}
