// Stand-in for Google Play Billing (not served here): connects and answers unpaid, with no purchases and no products.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
