// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, every ad load ends in "no fill".
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
