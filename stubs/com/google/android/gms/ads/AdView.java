// Stand-in for the Google Mobile Ads SDK: a banner view that shows a plain coloured bar when online. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Network.post(() -> {
            if (!Network.isActive(getContext())) return;
            setBackgroundColor(0xFF1565C0);
            setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
        });
    }
}
