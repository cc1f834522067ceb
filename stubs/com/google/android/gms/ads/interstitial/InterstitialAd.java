// Stand-in for the Google Mobile Ads SDK: loads when online; show() reports shown, then dismissed. Not the real SDK.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.Network;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback cb) {
        Network.post(() -> {
            if (Network.isActive(context)) cb.onAdLoaded(new InterstitialAd());
            else cb.onAdFailedToLoad(new LoadAdError(2, "No network"));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Network.post(() -> {
            FullScreenContentCallback cb = callback;
            if (cb == null) return;
            // This stub shows nothing and dismisses at once; the SDK dismisses only when the user
            // closes the ad.
            cb.onAdShowedFullScreenContent();
            cb.onAdDismissedFullScreenContent();
        });
    }
}
