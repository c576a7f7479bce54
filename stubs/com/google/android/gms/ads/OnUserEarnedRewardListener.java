// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, every ad load ends in "no fill".
package com.google.android.gms.ads;

/** Told when the user earned the reward; never called here since no rewarded ad loads. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(Object rewardItem);
}
