/*
 * Tests RateApp through its "rate_app" preferences: install_date, launch_times and remind_date.
 * seed() writes install_date and launch_times, then builds a RateApp with MainActivity's rules:
 * one install day, two launches and a one-day reminder interval. The first test watches the prompt
 * MainActivity schedules after start, with review requests that fail and the local dialog they
 * lead to. The second checks shouldShowRateDialog against each rule alone.
 */
package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt that MainActivity schedules at start, and RateApp's rules. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs() {
        return AppHost.app().getSharedPreferences("rate_app", 0);
    }

    /** RateApp with MainActivity's rules, installed `ago` ms before now and launched `launches` times. */
    private static RateApp seed(long ago, int launches) {
        // commit() writes synchronously, so RateApp reads the seeded values. install_date is set
        // `ago` ms before the current wall clock.
        prefs().edit().putLong("install_date", System.currentTimeMillis() - ago).putInt("launch_times", launches).commit();
        return RateApp.with(AppHost.app()).setInstallDays(1).setLaunchTimes(2).setRemindInterval(1);
    }

    private static MainActivity launch() {
        AppHost.prepare(true);
        return AppHost.open(R.id.btn_songs, MainActivity.class);
    }

    @Test
    public void failedReviewRequestsCountAndTheFourthShowsTheLocalDialog() throws Exception {
        // Frames no longer move the clock, so opening the screen does not run out the 25 s.
        ShadowChoreographer.setPaused(true);
        // No Play Store review service on this device: each review request fails.
        shadowOf((Application) AppHost.app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        RateApp rate = seed(2 * DAY, 1);
        launch();
        // Nothing is counted at 24.5 s and one failure is counted by 25.5 s, so the request falls
        // due between the two.
        AppHost.advance(24_500);
        assertEquals(0, rate.getNotLoadedStoreMsgTimes());
        AppHost.advance(1_000);
        AppHost.await(() -> rate.getNotLoadedStoreMsgTimes() == 1);
        assertEquals(1, rate.getNotLoadedStoreMsgTimes());
        assertNull(ShadowDialog.getLatestDialog());

        // Two failures recorded by hand bring the count to three, so the request after the next
        // launch is the fourth.
        rate.setNotLoadedStoreMsg();
        rate.setNotLoadedStoreMsg();
        MainActivity songs = launch();
        AppHost.advance(25_500);
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(4, rate.getNotLoadedStoreMsgTimes());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Submitting turns asking off and opens the store page for this package.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(rate.shouldShowRateDialog());
        assertEquals(Uri.parse("market://details?id=com.teldalor.jannatsongs"), shadowOf(songs).getNextStartedActivity().getData());
        dialog.findViewById(R.id.btn_remindMe).performClick();
        AppHost.idle();
        assertFalse(dialog.isShowing());
        // Asking is on again, but the reminder now holds the prompt back.
        assertFalse(rate.shouldShowRateDialog());
    }

    @Test
    public void eachRuleKeepsThePromptAway() {
        assertTrue(seed(2 * DAY, 2).shouldShowRateDialog());
        assertFalse(seed(2 * DAY, 1).shouldShowRateDialog());
        // Half a day since install is below the one-day rule, even with two launches.
        assertFalse(seed(DAY / 2, 2).shouldShowRateDialog());
        RateApp rate = seed(2 * DAY, 2);
        rate.remindMeLater();
        assertFalse(rate.shouldShowRateDialog());
        // Backdating remind_date by two days passes the one-day reminder interval.
        prefs().edit().putLong("remind_date", System.currentTimeMillis() - 2 * DAY).commit();
        assertTrue(rate.shouldShowRateDialog());
        rate.setAgreeShowDialog(false);
        assertFalse(rate.shouldShowRateDialog());
    }
}
