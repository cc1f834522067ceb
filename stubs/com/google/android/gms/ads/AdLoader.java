// Stand-in for the Google Mobile Ads SDK: plain native ads, one per main-thread post, when online. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private final Context context;
    private final NativeAd.OnNativeAdLoadedListener adListener;
    private final AdListener listener;
    private boolean loading;

    private AdLoader(Builder b) {
        context = b.context;
        adListener = b.adListener;
        listener = b.listener;
    }

    public void loadAds(AdRequest request, int count) {
        loading = true;
        Network.post(() -> {
            if (!Network.isActive(context)) {
                loading = false;
                if (listener != null) listener.onAdFailedToLoad(new LoadAdError(2, "No network"));
                return;
            }
            for (int i = 1; i <= count; i++) {
                int n = i;
                Network.post(() -> {
                    if (n == count) loading = false;
                    // Each ad here carries only a made-up numbered headline.
                    if (adListener != null) adListener.onNativeAdLoaded(new NativeAd("Ad " + n));
                });
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static final class Builder {
        private final Context context;
        private NativeAd.OnNativeAdLoadedListener adListener;
        private AdListener listener;

        /**
         * This stub ignores the ad unit id, unlike the SDK, which requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) {
            adListener = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
