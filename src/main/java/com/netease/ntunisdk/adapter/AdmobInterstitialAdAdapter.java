/*
 * Acts as a custom-event interstitial for the ads mediation layer. requestInterstitialAd creates
 * an InterstitialAd for the ad unit id given as the server parameter. It relays each of the ad's
 * events to the mediation listener and starts a load using the interstitial settings held
 * statically in UniAdmobAdapter. The interstitialAd field is shared by these calls: each request
 * replaces it, showInterstitial reads it, and onDestroy clears it.
 */
package com.netease.ntunisdk.adapter;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.netease.ntunisdk.base.UniSdkUtils;

public class AdmobInterstitialAdAdapter implements CustomEventInterstitial {

    private static final String TAG = "[AdmobInterstitialAdAdapter]";

    private InterstitialAd interstitialAd;

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // A new ad object is made on every request, so an earlier ad left in the field is dropped.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(serverParameter);
        UniSdkUtils.i(TAG, "requestInterstitialAd: " + serverParameter);
        UniSdkUtils.i(TAG, "requestInterstitialAd: " + mediationAdRequest);
        UniSdkUtils.i(TAG, "requestInterstitialAd: " + customEventExtras);

        // The listener is attached before loadAd, because load results are reported only through
        // it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                UniSdkUtils.i(TAG, "Custom Event Interstitial onAdLoaded");
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Only the numeric code reaches the mediation listener; the message is kept only
                // in this log line.
                UniSdkUtils.i(TAG, "Custom Event Interstitial onAdFailedToLoad: " + error.getCode() + ", " + error.getMessage());
                listener.onAdFailedToLoad(error.getCode());
            }

            @Override
            public void onAdClicked() {
                UniSdkUtils.i(TAG, "Custom Event Interstitial onAdClicked");
                listener.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                UniSdkUtils.i(TAG, "Custom Event Interstitial onAdOpened");
                listener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                UniSdkUtils.i(TAG, "Custom Event Interstitial onAdClosed");
                listener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                UniSdkUtils.i(TAG, "Custom Event Interstitial onAdLeftApplication");
                listener.onAdLeftApplication();
            }
        });

        // Reads the static interstitial flag and test-device list at this moment, so changing them
        // affects only later requests.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        UniAdmobAdapter.preProcessInterstitialBuilder(adRequestBuilder);
        AdRequest adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void showInterstitial() {
        // Showing requires a finished load; on this failure path nothing is reported to the
        // listener, only logged.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            UniSdkUtils.e(TAG, "fail to showInterstitial, ad null OR ad not loaded");
        }
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
