// Stand-in for the Google Mobile Ads SDK's ad request: an ad service is not rebuilt here.
// A request carries nothing and goes nowhere.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
