// Stand-in for the Google Mobile Ads SDK class AdMobAdapter: the key of the npa extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
