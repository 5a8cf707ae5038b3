// Stand-in for the Google Mobile Ads SDK class InterstitialAd; a show plays a viewer who taps the ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports on the calling thread before returning, unlike the real InterstitialAd, whose load
     * completes asynchronously; the context passed to the constructor is also ignored here.
     */
    public void loadAd(AdRequest request) {
        LoadAdError error = request.load(adUnitId);
        loaded = error == null;
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(error);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClicked();
        listener.onAdLeftApplication();
        listener.onAdClosed();
    }
}
