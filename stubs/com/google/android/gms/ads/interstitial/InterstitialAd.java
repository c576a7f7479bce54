// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, every ad load ends in "no fill".
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.ResponseInfo;

/** A loaded interstitial; none is ever loaded here. */
public abstract class InterstitialAd {
    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();
}
