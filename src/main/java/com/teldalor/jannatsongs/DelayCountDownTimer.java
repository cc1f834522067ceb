/*
 * Counts down before an interstitial ad: on each tick it writes the whole seconds left into
 * FavoriteActivity's delay text, and when time runs out it hides that text and clears
 * AdsManager.isShowingDelay.
 */
package com.teldalor.jannatsongs;

import android.os.CountDownTimer;
import android.view.View;

class DelayCountDownTimer extends CountDownTimer {
    final FavoriteActivity activity;

    DelayCountDownTimer(FavoriteActivity _activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = _activity;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        long sek_to_show = (millisUntilFinished / 1000);
        String seconds = " Show Ad After " + sek_to_show + "seconds";
        activity.delayTxt.setText(seconds);


    }

    @Override
    public void onFinish() {
        activity.delayTxt.setVisibility(View.GONE);
        AdsManager.isShowingDelay = false;
    }
}
