// Stand-in for Google Play Billing (not served here): connects and answers unpaid, with no purchases and no products.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
