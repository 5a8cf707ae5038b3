/*
 * Base mediation adapter that checks setup and holds static request settings shared by the
 * rewarded and interstitial adapters. initialize succeeds only with an Activity context and at
 * least one rewarded or interstitial configuration. The version getters return fixed values. The
 * public static flags and test-device arrays are read whenever preProcessRewardedBuilder or
 * preProcessInterstitialBuilder prepares an AdRequest.Builder. They must therefore be set before a
 * request is built to take effect.
 */
package com.netease.ntunisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class UniAdmobAdapter extends Adapter {

    private static final String TAG = "[UniAdmobAdapter]";

    private static final VersionInfo ADAPTER_VERSION = new VersionInfo(1, 0, 0);
    private static final VersionInfo SDK_VERSION = new VersionInfo(19, 3, 0);

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations) {
        if (!(context instanceof Activity)) {
            UniSdkUtils.e(TAG, "context is not instanceof Activity");
            initializationCompleteCallback.onInitializationFailed("Requires an Activity context to initialize");
            return;
        }

        List<String> adUnitIds = new LinkedList<>();
        // Only rewarded and interstitial configurations are collected. Each one adds an entry even
        // when its "parameter" value is null, so one such configuration is enough to pass.
        for (MediationConfiguration mediationConfiguration : mediationConfigurations) {
            if (mediationConfiguration.getFormat() == AdFormat.REWARDED || mediationConfiguration.getFormat() == AdFormat.INTERSTITIAL) {
                String adUnitId = mediationConfiguration.getServerParameters().getString("parameter");
                adUnitIds.add(adUnitId);
            }
        }
        // Fails, for example, when every configuration has a banner or native format.
        if (adUnitIds.isEmpty()) {
            UniSdkUtils.e(TAG, "no ad unit ids found within parameter");
            initializationCompleteCallback.onInitializationFailed("Requires extra parameter to initialize");
            return;
        }

        UniSdkUtils.i(TAG, "initialize suc");
        initializationCompleteCallback.onInitializationSucceeded();
    }


    @Override
    public VersionInfo getVersionInfo() {
        return ADAPTER_VERSION;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return SDK_VERSION;
    }

    /**
     * Public and static, so one setting applies to every adapter instance in the process; each
     * flag controls only its own format.
     */
    public static boolean npaRewarded = false;
    public static boolean npaInterstitial = false;
    public static String[] testDevicesForRewarded = null;
    public static String[] testDevicesForInterstitial = null;
    /**
     * Created on first use and then reused for every later request of either format.
     */
    private static Bundle npaBundle;

    private static void appendNpaBundle(AdRequest.Builder builder) {
        if (npaBundle == null) {
            npaBundle = new Bundle();
            npaBundle.putString("npa", "1");
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, npaBundle);
    }

    private static void appendTestDevices(AdRequest.Builder builder, String[] testDevices) {
        // A null or empty array adds nothing, null or empty ids inside are skipped, and duplicates
        // are passed on as given.
        if (testDevices != null && testDevices.length > 0) {
            for (String id : testDevices) {
                if (!TextUtils.isEmpty(id)) {
                    builder.addTestDevice(id);
                }
            }
        }
    }

    /**
     * With npaRewarded true and testDevicesForRewarded {"a", ""}, the builder gets the extras
     * bundle and one test device, "a".
     */
    static void preProcessRewardedBuilder(AdRequest.Builder builder) {
        if (npaRewarded) {
            appendNpaBundle(builder);
        }
        appendTestDevices(builder, testDevicesForRewarded);
    }

    static void preProcessInterstitialBuilder(AdRequest.Builder builder) {
        if (npaInterstitial) {
            appendNpaBundle(builder);
        }
        appendTestDevices(builder, testDevicesForInterstitial);
    }
}
