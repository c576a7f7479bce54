// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, every ad load ends in "no fill".
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.ResponseInfo;

/** A loaded rewarded ad; none is ever loaded here. */
public abstract class RewardedAd {
    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();
}
