// Stand-in for the Google Mobile Ads SDK: a container that puts the ad headline into its headline view. Not the real SDK.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private View headlineView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    /**
     * Writes the headline; the real SDK never does.
     */
    public void setNativeAd(NativeAd ad) {
        if (headlineView instanceof TextView) ((TextView) headlineView).setText(ad.getHeadline());
    }
}
