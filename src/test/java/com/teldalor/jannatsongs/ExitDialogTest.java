/*
 * Tests the dialog that the back button opens, on both the song list and the favourites screen,
 * which RingtoneTest.open picks by its flag. One test checks that the promoted app shown in the
 * dialog is always one of the entries that BackInAds returns, and that its button opens that app's
 * store page. The others check that minimise goes to the home screen with the song still playing,
 * that exit stops the player and finishes, and that home on the favourites screen goes back to the
 * dashboard.
 */
package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The dialog that the back button opens, on the song list and on the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /**
     * Each call presses back and returns the dialog it opened, which must be on screen.
     */
    private static Dialog back(Activity screen) {
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void promotesOneOfTheLaterListedAppsAndOpensItsStorePage() {
        Set<String> listed = new HashSet<>();
        // Collects the distinct entries from 60 calls to getAd, keyed by name, icon id and store
        // link.
        for (int i = 0; i < 60; i++) {
            songs_ads ad = new BackInAds().getAd();
            // The key has the same form as the one built from the dialog below, so the two sets
            // can be compared directly.
            listed.add(ad.getApp_name() + ad.getApp_icon_id() + " market://details?id=" + ad.getApp_packageName());
        }
        // Entries 0 and 1 are the same app: only the three later ones can be told apart.
        assertEquals(3, listed.size());
        for (boolean favorites : new boolean[]{false, true}) {
            Activity screen = RingtoneTest.open(favorites);
            Set<String> shown = new HashSet<>();
            for (int i = 0; i < 60; i++) {
                Dialog dialog = back(screen);
                // The promo button starts an intent whose data string is the store link checked in
                // the key.
                dialog.findViewById(R.id.pub_btn).performClick();
                ImageView icon = dialog.findViewById(R.id.ads_img_id);
                shown.add(((TextView) dialog.findViewById(R.id.ads_txt_id)).getText() + ""
                        + shadowOf(icon.getDrawable()).getCreatedFromResId() + " "
                        + shadowOf(screen).getNextStartedActivity().getDataString());
                // Dismissing lets the next back press open a new dialog, which getLatestDialog
                // then returns.
                dialog.dismiss();
            }
            // The dialog must show exactly the entries that getAd returned, no more and no fewer.
            assertEquals(listed, shown);
        }
    }

    @Test
    public void minimiseGoesHomeAndExitStopsThePlayerAndFinishes() {
        for (boolean favorites : new boolean[]{false, true}) {
            Activity screen = RingtoneTest.open(favorites);
            Dialog dialog = back(screen);
            dialog.findViewById(R.id.btn_minimise).performClick();
            assertFalse(dialog.isShowing());
            Intent home = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            // Minimise opens the launcher home screen without finishing the screen.
            assertEquals(Set.of(Intent.CATEGORY_HOME), home.getCategories());

            // After five seconds in the background the song is still playing.
            AppHost.advance(5000);
            // The favourites player is a static field, while the song list's belongs to the
            // activity.
            var player = favorites ? FavoriteActivity.mp : ((MainActivity) screen).mp;
            assertTrue(player.isPlaying());
            back(screen).findViewById(R.id.btn_exit).performClick();
            AppHost.idle();
            assertFalse(player.isPlaying());
            // Exit also puts the player back to position 0.
            assertEquals(0, player.getCurrentPosition());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void favouritesHomeStopsThePlayerAndReturnsToTheDashboard() {
        Activity favorites = RingtoneTest.open(true);
        back(favorites).findViewById(R.id.btn_home).performClick();
        // Home stops the favourites player before opening the dashboard.
        assertFalse(FavoriteActivity.mp.isPlaying());
        assertEquals(dashboard.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
        assertTrue(favorites.isFinishing());
    }
}
