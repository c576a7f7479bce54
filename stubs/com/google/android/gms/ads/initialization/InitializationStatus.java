// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, every ad load ends in "no fill".
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize reports; the code reads nothing from it. */
public final class InitializationStatus {
}
