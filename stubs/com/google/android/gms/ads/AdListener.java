// Stand-in for the Google Mobile Ads SDK: ad load listener. Not the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
