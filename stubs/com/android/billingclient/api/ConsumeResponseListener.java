// Stand-in for Google Play Billing (not served here): connects and answers unpaid, with no purchases and no products.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
