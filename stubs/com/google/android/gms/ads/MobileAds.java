// Stand-in for the Google Mobile Ads SDK: initialization entry point. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Network.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
