// Stand-in for the Google Mobile Ads SDK's interstitial ad: an ad service is not rebuilt here.
// It loads and shows no ad; it only counts the requests made of it, so that a caller can see them.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private int requestCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        requestCount++;
    }

    public int getRequestCount() {
        return requestCount;
    }
}
