// Stand-in for the Google Mobile Ads SDK class AdRequest; it also answers the stand-in's loads.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    // While set, every load answers this error instead.
    public static LoadAdError loadError;

    private final Map<Class<?>, Bundle> networkExtras;
    private final List<String> testDevices;

    private AdRequest(Builder builder) {
        networkExtras = builder.networkExtras;
        testDevices = builder.testDevices;
    }

    // Logs a load of adUnitId with this request; gives its error, or null when the ad loads.
    public LoadAdError load(String adUnitId) {
        // The real AdRequest has no load method; the real SDK loads through the ad classes and
        // reports later, while here the result comes back at once from this call.
        Log.i("AdRequest", "load " + adUnitId + " with " + this);
        if (loadError != null) {
            return loadError;
        }
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId);
        }
        return null;
    }

    @Override
    public String toString() {
        return "AdRequest{extras=" + networkExtras + ", testDevices=" + testDevices + "}";
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();
        private final List<String> testDevices = new ArrayList<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
