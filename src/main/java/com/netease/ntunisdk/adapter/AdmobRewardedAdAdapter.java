/*
 * Loads a rewarded ad for the mediation layer and relays its show-time events back. loadRewardedAd
 * reads the ad unit id from the "parameter" server key. It rejects a missing context or empty id
 * at once, then loads using the rewarded settings from its UniAdmobAdapter base. On success it
 * hands itself to the load callback and keeps the returned per-ad callback. showAd later forwards
 * open, close, reward and show-failure events through that callback. Both rewardedAd and that
 * callback are assigned only during loading, and showAd reads them.
 */
package com.netease.ntunisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.netease.ntunisdk.base.UniSdkUtils;

public class AdmobRewardedAdAdapter extends UniAdmobAdapter implements MediationRewardedAd {

    private static final String TAG = "[AdmobRewardedAdAdapter]";

    private RewardedAd rewardedAd;
    /**
     * Assigned only inside onRewardedAdLoaded below; every event relayed in showAd goes through
     * it.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback; // retrieved from MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>.onSuccess
    /**
     * The load callbacks read this field, not the parameter, so results go to whichever callback
     * the latest loadRewardedAd call stored.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> uniMediationAdLoadCallback;

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        UniSdkUtils.i(TAG, "loadRewardedAd: " + mediationRewardedAdConfiguration + " /// " + mediationAdLoadCallback);
        uniMediationAdLoadCallback = mediationAdLoadCallback;
        Context context = mediationRewardedAdConfiguration.getContext();
        final String adUnitId = mediationRewardedAdConfiguration.getServerParameters().getString("parameter");
        UniSdkUtils.i(TAG, "MediationExtras: " + mediationRewardedAdConfiguration.getMediationExtras());
        // Both checks report failure and return before a new ad is created, so rewardedAd keeps
        // any earlier value.
        if (context == null) {
            mediationAdLoadCallback.onFailure("Context is null");
            UniSdkUtils.e(TAG, "Context is null");
            return;
        }
        // isEmpty covers both a missing "parameter" key, which yields null, and an empty string.
        if (TextUtils.isEmpty(adUnitId)) {
            mediationAdLoadCallback.onFailure("adUnitId is null");
            UniSdkUtils.e(TAG, "adUnitId is null");
            return;
        }

        rewardedAd = new RewardedAd(context, adUnitId);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        preProcessRewardedBuilder(adRequestBuilder);
        AdRequest adRequest = adRequestBuilder.build();

        rewardedAd.loadAd(adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                UniSdkUtils.i(TAG, "Custom Event Rewarded Ad is Loaded");
                // Passing this adapter marks it as the loaded ad; the returned callback is what
                // showAd later reports to.
                mediationRewardedAdCallback = uniMediationAdLoadCallback.onSuccess(AdmobRewardedAdAdapter.this);
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError error) {
                UniSdkUtils.w(TAG, "Custom Event Rewarded Ad Failed to Load:" + error);
                String errorMessage;
                // The four known request codes get fixed text, and any other code falls back to
                // the error's own message. Only this string reaches onFailure; the full error is
                // logged above.
                switch (error.getCode()) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        errorMessage = "Internal Error";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        errorMessage = "Invaild Request";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        errorMessage = "Network Error";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        errorMessage = "No Fill";
                        break;
                    default:
                        errorMessage = error.getMessage();
                        break;
                }
                uniMediationAdLoadCallback.onFailure(errorMessage);
            }
        });
    }

    @Override
    public void showAd(Context context) {
        // All three must hold: the ad exists, its load finished, and the context is an Activity,
        // which show requires.
        if (rewardedAd != null && rewardedAd.isLoaded() && context instanceof Activity) {
            // Each callback logs and forwards the matching event to the callback kept from
            // onSuccess.
            rewardedAd.show((Activity) context, new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    UniSdkUtils.i(TAG, "Custom Event Rewarded Ad Opened");
                    mediationRewardedAdCallback.onAdOpened();
                }

                @Override
                public void onRewardedAdClosed() {
                    UniSdkUtils.i(TAG, "Custom Event Rewarded Ad Closed");
                    mediationRewardedAdCallback.onAdClosed();
                }

                // AdMob callback executed after user successfully earns reward
                @Override
                public void onUserEarnedReward(@NonNull RewardItem item) {
                    UniSdkUtils.i(TAG, "Custom Event Rewarded Ad onUserEarnedReward: " + item);
                    mediationRewardedAdCallback.onUserEarnedReward(item);
                }

                // AdMob callback executed if ad fails to show
                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    UniSdkUtils.e(TAG, "Custom Event Rewarded Ad onRewardedAdFailedToShow: " + adError.getCode() + ", " + adError.getMessage());
                    // The code and message are joined into one string, since onAdFailedToShow here
                    // takes text.
                    mediationRewardedAdCallback.onAdFailedToShow("Failed To Show Custom Event RewardedAd:" + adError.getCode() + ", " + adError.getMessage());
                }
            });
        } else {
            UniSdkUtils.e(TAG, "rewardedAd null OR not loaded OR context not instanceof Activity");
            // One message covers all three failed conditions, so the log cannot tell which one
            // failed.
            mediationRewardedAdCallback.onAdFailedToShow("rewardedAd null OR not loaded OR context not instanceof Activity");
        }
    }
}
