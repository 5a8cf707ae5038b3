/*
 * Robolectric test that works as a command-line driver. System properties choose the ad unit ids,
 * the number of shows, npa, the test devices and a forced load error. It creates the adapter by
 * class name, initializes it with every configured id, then loads and shows each rewarded and
 * interstitial id and prints every callback to standard output. ShadowLog sends Android log lines,
 * including each AdRequest line, to the same output. Its parameter and callback helpers are also
 * used by AdmobAdapterTest.
 */
package com.netease.ntunisdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Plays the Google Mobile Ads SDK's part: creates the adapters by class name, drives them and
 * prints every callback. See the README for the command and its properties.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    /**
     * A missing or empty property gives no ids. The limit of -1 keeps trailing empty parts, so
     * "a,,b," gives four ids, two of them empty, and each is loaded.
     */
    private static String[] ids(String name) {
        String value = System.getProperty(name, "");
        return value.isEmpty() ? new String[0] : value.split(",", -1);
    }

    /** Server parameters holding the ad unit id under "parameter", as the SDK hands them on. */
    static Bundle parameter(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", id);
        return bundle;
    }

    /**
     * A callback of the given interface that hands each call, with its arguments, to sink;
     * onSuccess answers with such a MediationRewardedAdCallback. The tests use it too.
     */
    @SuppressWarnings("unchecked")
    static <T> T callback(Class<T> type, Consumer<String> sink) {
        // A dynamic proxy. Object's own methods answer with the interface's simple name, so
        // toString prints, for example, "MediationRewardedAdCallback".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return type.getSimpleName();
            }
            // Event text is the method name alone when there are no arguments, else the name, a
            // space and Arrays.toString of the arguments; onAdFailedToLoad(1) gives
            // "onAdFailedToLoad [1]".
            sink.accept(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            // onSuccess must return the callback that the adapter uses to report show events, so
            // it answers with a new proxy on the same sink; the other listed methods are void, so
            // null fits them.
            return method.getName().equals("onSuccess") ? callback(MediationRewardedAdCallback.class, sink) : null;
        });
    }

    private static Consumer<String> print(String label) {
        return event -> System.out.println(label + ": " + event);
    }

    @Test
    public void run() throws Exception {
        // Prints Robolectric's captured log lines, such as each AdRequest load, to standard
        // output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Defaults to one show; a non-numeric value throws NumberFormatException.
        int shows = Integer.parseInt(System.getProperty("shows", "1"));
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        UniAdmobAdapter.npaRewarded = UniAdmobAdapter.npaInterstitial = Boolean.getBoolean("npa");
        String devices = System.getProperty("testDevices");
        // Both formats share the same array; with the property absent, both stay null.
        UniAdmobAdapter.testDevicesForRewarded = UniAdmobAdapter.testDevicesForInterstitial = devices == null ? null : devices.split(",", -1);
        String loadError = System.getProperty("loadError");
        if (loadError != null) {
            // The limit of 2 keeps any further colons in the message; "3" alone gives code 3 with
            // message "load error 3". The error then fails every load in the run.
            String[] parts = loadError.split(":", 2);
            AdRequest.loadError = new LoadAdError(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "load error " + parts[0]);
        }

        List<MediationConfiguration> configurations = new ArrayList<>();
        for (String id : ids("rewarded")) {
            configurations.add(new MediationConfiguration(AdFormat.REWARDED, parameter(id)));
        }
        for (String id : ids("interstitial")) {
            configurations.add(new MediationConfiguration(AdFormat.INTERSTITIAL, parameter(id)));
        }
        // Loaded by name and cast to UniAdmobAdapter, so the class must exist, extend it and have
        // a no-argument constructor.
        UniAdmobAdapter adapter = (UniAdmobAdapter) Class.forName("com.netease.ntunisdk.adapter.AdmobRewardedAdAdapter").getDeclaredConstructor().newInstance();
        adapter.initialize(activity, callback(InitializationCompleteCallback.class, print("initialize")), configurations);
        System.out.println("versions: adapter " + adapter.getVersionInfo() + ", SDK " + adapter.getSDKVersionInfo());

        for (String id : ids("rewarded")) {
            // A one-element array lets the lambda set the flag; |= keeps it true once onSuccess
            // has been seen.
            boolean[] loaded = new boolean[1];
            AdmobRewardedAdAdapter rewarded = new AdmobRewardedAdAdapter();
            // Each rewarded id gets a fresh adapter, so each has its own loaded ad and show
            // callback.
            rewarded.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter(id), new Bundle()), callback(MediationAdLoadCallback.class, print("rewarded " + id).andThen(event -> loaded[0] |= event.startsWith("onSuccess"))));
            // Shows run only after a successful load; with shows above 1, each show after the
            // first reports RewardedAd's already-shown failure.
            for (int i = 0; loaded[0] && i < shows; i++) {
                rewarded.showAd(activity);
            }
        }

        for (String id : ids("interstitial")) {
            AdmobInterstitialAdAdapter interstitial = new AdmobInterstitialAdAdapter();
            interstitial.requestInterstitialAd(activity, callback(CustomEventInterstitialListener.class, print("interstitial " + id)), id, new MediationAdRequest() {
            }, new Bundle());
            // Interstitial shows run even after a failed load. InterstitialAd.show does nothing
            // when not loaded and clears loaded after one show, so extra shows print nothing.
            for (int i = 0; i < shows; i++) {
                interstitial.showInterstitial();
            }
            interstitial.onDestroy();
        }
    }
}
