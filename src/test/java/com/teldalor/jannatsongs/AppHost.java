package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tests' host: starts the app's screens the way a user reaches them, from the manifest's
 * launcher, and resets the state that the app keeps in static fields between tests.
 */
final class AppHost {
    /** Length of each bundled song in the host's media player. */
    static final int SONG_MILLIS = 200_000;

    private AppHost() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Uri song(int number) {
        // number is 1-based: raw m1 is the first song.
        return Uri.parse("android.resource://com.teldalor.jannatsongs/raw/m" + number);
    }

    /** Resets the shared ad state, registers the songs with the media player, sets the network. */
    static void prepare(boolean online) {
        // Robolectric keeps static fields between tests in one JVM, so AdsManager's state from the
        // last test is cleared here.
        AdsManager.onDestroyAdManager();
        // Flags a previous test may have changed go back to what each test expects.
        AdsManager.isShowAd = true;
        AdsManager.isMainVisible = true;
        AdsManager.isShowingDelay = false;
        AdsManager.isDelayEn = false;
        for (int i = 1; i <= app().getResources().getStringArray(R.array.songsNames).length; i++) {
            // Each registered song gets a 200 s duration and no preparation delay in Robolectric's
            // media player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), song(i)),
                    new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
        }
        setOnline(online);
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Offline means capabilities with no transport; the active network itself stays.
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static dashboard launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup runs the screen through create, start, resume and becoming visible.
        dashboard home = (dashboard) Robolectric.buildActivity(dashboard.class, launch).setup().get();
        idle();
        return home;
    }

    /** Taps a dashboard button and starts the screen that it opens. */
    static <T extends Activity> T open(int button, Class<T> screen) {
        // Every screen is reached from a fresh dashboard, as a user would reach it.
        return start(launch(), button, screen);
    }

    /** Taps a view of a screen and starts the screen that it opens. */
    static <T extends Activity> T start(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        idle();
        return next(from, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the tap started another screen; with none started, intent is null and this
        // throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread, with the next frames' layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for work that runs off the main thread (a list filter) and then lands on it. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 tries of 10 ms, about 2 s; it returns without failing, so the caller must
        // assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The first view of the given type under root, or null. */
    static <V extends View> V find(View root, Class<V> type) {
        // Depth first, parent before children, so the first match in layout order wins.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
