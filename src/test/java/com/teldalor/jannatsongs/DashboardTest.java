/*
 * Tests the home screen: a tap on favourites with an empty table, a cached interstitial that must
 * close before the song list starts, and the back dialog's home button on the song list, which
 * returns to the dashboard.
 */
package com.teldalor.jannatsongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, dashboard, and the way back to it from the song list. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void favouritesWithAnEmptyTableOnlyShowTheToast() {
        AppHost.prepare(false);
        dashboard home = AppHost.launch();
        home.findViewById(R.id.btn_favorites).performClick();
        AppHost.idle();
        // An empty favourites table starts nothing; only the toast shows.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.favorites_empty),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aCachedInterstitialIsDismissedBeforeTheScreenOpens() {
        AppHost.prepare(true);
        dashboard home = AppHost.launch();
        // Online, the load that dashboard starts in onCreate has filled the cache by the time
        // launch() has idled.
        assertNotNull(AdsManager.interstitial);
        home.findViewById(R.id.btn_songs).performClick();
        // The screen is started only from the ad's dismissal callback, so nothing has started
        // right after the click.
        assertNull(shadowOf(home).getNextStartedActivity());
        AppHost.idle();
        // Idling lets the ad show and close, which empties the cache.
        assertNull(AdsManager.interstitial);
        AppHost.next(home, MainActivity.class);
        // open() finishes the dashboard after starting the next screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void songListBackDialogGoesHome() {
        AppHost.prepare(false);
        MainActivity songs = AppHost.open(R.id.btn_songs, MainActivity.class);
        songs.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_home).performClick();
        AppHost.next(songs, dashboard.class);
        assertFalse(dialog.isShowing());
        assertTrue(songs.isFinishing());
        // Going home from the song list also stops its player.
        assertFalse(songs.mp.isPlaying());
    }
}
