package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The song list's ads through AdsManager; the clock counts from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AdsTest {
    private final Instrumentation host = InstrumentationRegistry.getInstrumentation();

    /**
     * Robolectric plays the endless title animator twice (2 x 15 s) and, with frames unpaused,
     * moves the clock a frame at a time while it runs: MainActivity would open 30 s after its own
     * start, past its 25 s load. Paused frames leave the clock to the test.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private MainActivity openSongs(boolean online) {
        AppHost.prepare(online);
        MainActivity songs = AppHost.open(R.id.btn_songs, MainActivity.class);
        // Every test starts the song list with no ad cached, so the 25 s load is the screen's own.
        assertNull(AdsManager.interstitial);
        return songs;
    }

    /**
     * Moves the clock a frame per 100 ms: the seek bar's 10 ms tick asks for a layout each time,
     * and with frames paused a post then waits behind that layout until the next frame.
     */
    private static void pass(long millis) {
        // Steps are 100 ms, so the time is rounded up to a multiple of 100: pass(50) moves 100 ms.
        for (long t = 0; t < millis; t += 100) AppHost.advance(100);
    }

    private static void click(View view) {
        view.performClick();
        // 500 ms lets the click's posted work and the frames after it run.
        pass(500);
    }

    /** The ad was shown: the 30 s block is on, and its dismissal loaded a fresh one. */
    private static InterstitialAd assertShown(InterstitialAd before) {
        // isShowAd false is the 30 s block that a show sets.
        assertFalse(AdsManager.isShowAd);
        assertNotNull(AdsManager.interstitial);
        assertNotSame(before, AdsManager.interstitial);
        return AdsManager.interstitial;
    }

    @Test
    public void loadsAt25sShowsAt80sThenAfter75sOrOnResume() {
        MainActivity songs = openSongs(true);
        // Online, the banner view has a background; offline it stays null.
        assertNotNull(songs.findViewById(R.id.adView).getBackground());
        // At 24.5 s nothing is cached; by 25.5 s the ad is, so it loads at 25 s.
        pass(24_500);
        assertNull(AdsManager.interstitial);
        InterstitialAd ad;
        pass(1_000);
        assertNotNull(ad = AdsManager.interstitial);
        // 25.5 + 54 = 79.5 s and still cached; at 80.5 s it has been shown.
        pass(54_000);
        assertSame(ad, AdsManager.interstitial);
        pass(1_000);
        ad = assertShown(ad);
        // The next timer uses mx_ads[1], 75 s; with the screen hidden the show waits for resume.
        pass(74_000);
        assertSame(ad, AdsManager.interstitial);
        host.callActivityOnPause(songs);
        // The timer fires while paused: the show waits and isShowIntAfterLoad records it.
        pass(1_500);
        assertSame(ad, AdsManager.interstitial);
        assertTrue(AdsManager.isShowIntAfterLoad);
        host.callActivityOnResume(songs);
        pass(500);
        assertShown(ad);
    }

    @Test
    public void pauseAndStopShowACachedAdButNotTwiceIn30s() {
        MainActivity songs = openSongs(true);
        // At 25.5 s the first ad is cached.
        pass(25_500);
        InterstitialAd ad = AdsManager.interstitial;
        click(songs.findViewById(R.id.btn_pause));
        ad = assertShown(ad);
        // Within 30 s of the pause's show, so stop shows nothing and the fresh ad stays.
        click(songs.findViewById(R.id.btn_stop));
        assertSame(ad, AdsManager.interstitial);
        // 30 s later the block is lifted and stop shows the ad.
        pass(30_000);
        assertTrue(AdsManager.isShowAd);
        click(songs.findViewById(R.id.btn_stop));
        assertShown(ad);
        host.callActivityOnDestroy(songs);
        // Destroying the screen drops the cached ad and clears the loading flag.
        assertNull(AdsManager.interstitial);
        assertFalse(AdsManager.isIntLoading);
    }

    @Test
    public void aRowTapShowsOnlyACachedAd() {
        MainActivity songs = openSongs(true);
        RecyclerView list = songs.findViewById(R.id.news_rv);
        // 100 ms lets the list lay out its rows.
        pass(100);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        // With nothing cached the tap shows nothing.
        assertNull(AdsManager.interstitial);
        pass(25_500);
        InterstitialAd ad = AdsManager.interstitial;
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertShown(ad);
    }

    @Test
    public void withNoAdTheTimerLoadsOneOnlineAndShowsItOnArrival() {
        MainActivity songs = openSongs(false);
        // Offline for 100 s: no interstitial and no banner background.
        pass(100_000);
        assertNull(AdsManager.interstitial);
        assertNull(songs.findViewById(R.id.adView).getBackground());
        // At 80 s nothing was cached: the timer was re-armed for 50 s after a 1 s post.
        AppHost.setOnline(true);
        // 80 + 1 + 50 = 131 s: nothing at 130.5 s, then shown at 131.5 s as soon as it loads.
        pass(30_500);
        assertNull(AdsManager.interstitial);
        pass(1_000);
        assertShown(null);
    }

    /** With the delay on, a row tap counts 3 s down on the screen, then shows the cached ad. */
    private static void assertCountdown(Activity screen, int row) {
        pass(25_500);
        InterstitialAd ad = AdsManager.interstitial;
        // Turned on only after the ad is cached, so the tap starts the countdown.
        AdsManager.isDelayEn = true;
        ((RecyclerView) screen.findViewById(R.id.news_rv)).findViewHolderForAdapterPosition(row).itemView.performClick();
        TextView delay = screen.findViewById(R.id.delayTxt);
        assertTrue(delay.isShown());
        pass(1_500);
        // Whole seconds left, rounded down: a tick a moment past 1 s shows 1.
        assertTrue(delay.getText().toString().matches(" Show Ad After [12]seconds"));
        // At 3.5 s the countdown text is hidden but the ad is not yet shown; by 4.5 s it is.
        pass(2_000);
        assertFalse(delay.isShown());
        assertSame(ad, AdsManager.interstitial);
        pass(1_000);
        assertShown(ad);
    }

    @Test
    public void theDelayCountsDownOnTheSongListAndTheFavourites() {
        assertCountdown(openSongs(true), 1);
        AppHost.prepare(true);
        // The favourites need a row, or the dashboard shows its toast and opens nothing.
        new FavoriteStorage(AppHost.app()).insert_fav("1", "Song One");
        assertCountdown(AppHost.open(R.id.btn_favorites, FavoriteActivity.class), 0);
    }

    @Test
    public void aNativeAdFailureAfterTheScreenIsGoneIsDropped() {
        AppHost.prepare(false);
        dashboard home = AppHost.launch();
        home.findViewById(R.id.btn_songs).performClick();
        AppHost.idle();
        // The user leaves before the ad network has answered the screen's native ad request.
        Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).create().destroy();
        pass(1_000);
    }

    @Test
    public void wifiCellularAndEthernetCountAsNetwork() {
        ConnectivityManager cm = AppHost.app().getSystemService(ConnectivityManager.class);
        // Bluetooth is the one transport expected not to count.
        int[] transports = {NetworkCapabilities.TRANSPORT_BLUETOOTH, NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_ETHERNET};
        for (int transport : transports) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(transport);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            boolean counts = transport != NetworkCapabilities.TRANSPORT_BLUETOOTH;
            assertEquals(counts, MainActivity.isNetworkAvailable(AppHost.app()));
            assertEquals(counts, FavoriteActivity.isNetworkAvailable(AppHost.app()));
        }
        // Ethernet still counts for its network, but no network is active now.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(MainActivity.isNetworkAvailable(AppHost.app()));
        assertFalse(FavoriteActivity.isNetworkAvailable(AppHost.app()));
        // A null context counts as no network.
        assertFalse(MainActivity.isNetworkAvailable(null));
        assertFalse(FavoriteActivity.isNetworkAvailable(null));
    }
}
