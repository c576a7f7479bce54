// Stand-in for Google Play Billing (not served here): connects and answers unpaid, with no purchases and no products.
package com.android.billingclient.api;

/** A purchase Play reports; this stand-in never reports one. */
public abstract class Purchase {
    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();
}
