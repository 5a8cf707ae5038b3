// Stand-in for the Google Mobile Ads SDK interface MediationRewardedAdCallback.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onUserEarnedReward(RewardItem item);

    void onAdFailedToShow(String error);
}
