// Stand-in for the Google Mobile Ads SDK: initialization callback. Not the real SDK.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
