/*
 * Robolectric tests that drive the rewarded and interstitial adapters through proxy callbacks from
 * MediationExample. Each proxy appends every call, with its arguments, to the shared events list,
 * and the tests compare that list with the expected order. Loads go through AdRequest.load, which
 * logs each request under the tag AdRequest and fails every load while AdRequest.loadError is set.
 * The npa and test-device switches on UniAdmobAdapter and AdRequest.loadError are static, so
 * resetSwitches clears them after each test to keep one test's values out of the next.
 */
package com.netease.ntunisdk.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {

    /**
     * Matches the pattern ca-app-pub-digits/digits that AdRequest.load accepts, so loads with it
     * succeed unless loadError is set.
     */
    private static final String UNIT = "ca-app-pub-1/2";
    /**
     * Expected extras text when npa is on: the network extras map is keyed by the AdMobAdapter
     * class and printed with the Bundle's own text; it starts at "extras=" because lastRequest
     * cuts everything before that.
     */
    private static final String NPA = "extras={class com.google.ads.mediation.admob.AdMobAdapter=Bundle[{npa=1}]}";

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh Activity, events list
     * and adapters.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every callback proxy in a test writes here, so one list shows the order across initialize,
     * load and show.
     */
    private final List<String> events = new ArrayList<>();
    private final AdmobRewardedAdAdapter rewarded = new AdmobRewardedAdAdapter();
    private final AdmobInterstitialAdAdapter interstitial = new AdmobInterstitialAdAdapter();

    @After
    public void resetSwitches() {
        UniAdmobAdapter.npaRewarded = UniAdmobAdapter.npaInterstitial = false;
        UniAdmobAdapter.testDevicesForRewarded = UniAdmobAdapter.testDevicesForInterstitial = null;
        // Left set, this would make every later load fail with the same error.
        AdRequest.loadError = null;
    }

    /**
     * Builds one configuration per format, each with UNIT as its server parameter, and always
     * initializes through the rewarded adapter; the result arrives in events as
     * "onInitializationSucceeded" or "onInitializationFailed [message]".
     */
    private void initialize(Context context, AdFormat... formats) {
        List<MediationConfiguration> configurations = new ArrayList<>();
        for (AdFormat format : formats) {
            configurations.add(new MediationConfiguration(format, MediationExample.parameter(UNIT)));
        }
        rewarded.initialize(context, MediationExample.callback(InitializationCompleteCallback.class, events::add), configurations);
    }

    /**
     * The context may be null or a non-Activity to test the checks. The load callback's onSuccess
     * returns a second proxy on the same list, so later show events land in events too.
     */
    private void loadRewarded(Context context, String id) {
        rewarded.loadRewardedAd(new MediationRewardedAdConfiguration(context, MediationExample.parameter(id), new Bundle()), MediationExample.callback(MediationAdLoadCallback.class, events::add));
    }

    private void requestInterstitial(String id) {
        // Unlike the rewarded path, the ad unit id goes in as the plain serverParameter string;
        // the empty anonymous MediationAdRequest only fills its parameter.
        interstitial.requestInterstitialAd(activity, MediationExample.callback(CustomEventInterstitialListener.class, events::add), id, new MediationAdRequest() {
        }, new Bundle());
    }

    /** The request that the stand-in logged for the last load. */
    private static String lastRequest() {
        // Robolectric's captured logs for the tag AdRequest; the last entry comes from the most
        // recent load, and this throws if no load was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdRequest");
        String msg = logs.get(logs.size() - 1).msg;
        // For example, "load ca-app-pub-1/2 with AdRequest{extras={}, testDevices=[A]}" gives
        // "extras={}, testDevices=[A]}".
        return msg.substring(msg.indexOf("extras="));
    }

    @Test
    public void initializeSucceedsOnActivityAndReportsVersions() {
        initialize(activity, AdFormat.REWARDED);
        // Two separate initializations, each expected to report success once.
        initialize(activity, AdFormat.INTERSTITIAL);
        assertEquals(Arrays.asList("onInitializationSucceeded", "onInitializationSucceeded"), events);
        // VersionInfo prints major.minor.micro.
        assertEquals("1.0.0", rewarded.getVersionInfo().toString());
        assertEquals("19.3.0", rewarded.getSDKVersionInfo().toString());
    }

    @Test
    public void initializeFailsWithoutActivityOrServedFormat() {
        // An application context is not an Activity, which gives the first message; a BANNER-only
        // configuration list has no rewarded or interstitial entry, which gives the second.
        initialize(RuntimeEnvironment.getApplication(), AdFormat.REWARDED);
        initialize(activity, AdFormat.BANNER);
        assertEquals(Arrays.asList("onInitializationFailed [Requires an Activity context to initialize]",
                "onInitializationFailed [Requires extra parameter to initialize]"), events);
    }

    @Test
    public void rewardedLoadAnswersOnSuccessWithTheAdapter() {
        loadRewarded(activity, UNIT);
        // onSuccess is expected to carry the adapter itself; Arrays.toString prints it through the
        // adapter's own toString.
        assertEquals(Arrays.asList("onSuccess [" + rewarded + "]"), events);
    }

    @Test
    public void rewardedLoadFailsWithCheckOrMappedMessage() {
        // Null context is expected to be reported first, and an empty id as "adUnitId is null".
        loadRewarded(null, UNIT);
        loadRewarded(activity, "");
        // Codes 0 to 3 are the AdRequest error constants, each expected to map to fixed text (code
        // 2 gives "Network Error"); code 4 has no mapping, so its SDK message "sdk message 4"
        // passes through.
        for (int code = 0; code <= 4; code++) {
            AdRequest.loadError = new LoadAdError(code, "sdk message " + code);
            loadRewarded(activity, UNIT);
        }
        assertEquals(Arrays.asList("onFailure [Context is null]", "onFailure [adUnitId is null]",
                "onFailure [Internal Error]", "onFailure [Invaild Request]", "onFailure [Network Error]",
                "onFailure [No Fill]", "onFailure [sdk message 4]"), events);
    }

    @Test
    public void rewardedShowRelaysOpenedRewardClosed() {
        loadRewarded(activity, UNIT);
        // Drops the onSuccess entry so that only the show events remain.
        events.clear();
        rewarded.showAd(activity);
        // RewardedAd.show reports opened, then reward, then closed, in that order.
        assertEquals(Arrays.asList("onAdOpened", "onUserEarnedReward [RewardItem{type=reward, amount=1}]", "onAdClosed"), events);
    }

    @Test
    public void rewardedShowReportsFailures() {
        loadRewarded(activity, UNIT);
        // The first show uses up the ad, so the second gets RewardedAd's code 1 already-shown
        // error. The third, with an application context, is expected to fail the adapter's own
        // check.
        rewarded.showAd(activity);
        events.clear();
        rewarded.showAd(activity);
        rewarded.showAd(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("onAdFailedToShow [Failed To Show Custom Event RewardedAd:1, The ad has already been shown.]",
                "onAdFailedToShow [rewardedAd null OR not loaded OR context not instanceof Activity]"), events);
    }

    @Test
    public void interstitialRelaysLoadAndShowEvents() {
        requestInterstitial(UNIT);
        interstitial.showInterstitial();
        // onAdLoaded comes from the request; the rest is InterstitialAd.show's fixed sequence.
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClicked", "onAdLeftApplication", "onAdClosed"), events);
    }

    @Test
    public void interstitialFailsWithCodeAndShowsNothingUnloadedOrDestroyed() {
        // "not-a-unit" fails the ad unit pattern, so the load fails with
        // ERROR_CODE_INVALID_REQUEST, which is 1, and the show that follows has nothing loaded and
        // adds no event.
        requestInterstitial("not-a-unit");
        interstitial.showInterstitial();
        requestInterstitial(UNIT);
        // After onDestroy, the show is expected to add nothing, even though the request loaded.
        interstitial.onDestroy();
        interstitial.showInterstitial();
        assertEquals(Arrays.asList("onAdFailedToLoad [1]", "onAdLoaded"), events);
    }

    @Test
    public void rewardedSwitchesAddNpaExtrasAndTestDevices() {
        UniAdmobAdapter.npaRewarded = true;
        UniAdmobAdapter.testDevicesForRewarded = new String[]{"A", "B"};
        // The rewarded request should carry the npa extras and both test devices in order.
        loadRewarded(activity, UNIT);
        assertEquals(NPA + ", testDevices=[A, B]}", lastRequest());
    }

    @Test
    public void switchesApplyToTheirOwnFormatAndSkipEmptyDevices() {
        UniAdmobAdapter.npaInterstitial = true;
        UniAdmobAdapter.testDevicesForInterstitial = new String[]{"C"};
        // The interstitial switches must not reach the rewarded request, and null or empty device
        // ids are expected to be dropped, leaving [A].
        UniAdmobAdapter.testDevicesForRewarded = new String[]{"A", null, ""};
        loadRewarded(activity, UNIT);
        assertEquals("extras={}, testDevices=[A]}", lastRequest());
        // The interstitial request should get its own npa extras and device C.
        requestInterstitial(UNIT);
        assertEquals(NPA + ", testDevices=[C]}", lastRequest());
    }
}
