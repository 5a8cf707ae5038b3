// Stand-in for the Google Mobile Ads SDK interface MediationAdRequest.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
