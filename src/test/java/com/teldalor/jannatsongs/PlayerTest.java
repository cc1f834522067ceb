/*
 * Runs the same control, play-mode, mute and search checks on the song list and on the favourites,
 * using one helper routine per check. A test first calls songs() or favorites(); each prepares the
 * app offline, opens its screen from home and points the mp supplier at that screen's player,
 * which playing() and mute() then read. The song list keeps its player on the instance and the
 * favourites in a static field, so the supplier hides that difference. Time moves only through
 * AppHost.advance, because @Before pauses frames, so positions such as 00:05 follow the advanced
 * clock exactly.
 */
package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

/** The player of both screens that have one: the song list and the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PlayerTest {
    /**
     * A supplier, not a player, because next and previous can leave a new MediaPlayer in the
     * screen's field, as mute() shows; each get() reads the field again.
     */
    private Supplier<MediaPlayer> mp;

    /**
     * Robolectric otherwise runs the frames of the endless title and disc animations at once,
     * moving the clock (and the songs) on by 30 s at each start. Paused, frames (and the messages
     * held behind a layout) wait for the clock to move.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The lambda captures the screen, not its player, so later calls see whichever player songs.mp
     * holds at that moment.
     */
    private MainActivity songs() {
        AppHost.prepare(false);
        MainActivity songs = AppHost.open(R.id.btn_songs, MainActivity.class);
        mp = () -> songs.mp;
        return songs;
    }

    /** All five songs in list order, so both screens play the same list. */
    private FavoriteActivity favorites() {
        AppHost.prepare(false);
        FavoriteStorage storage = new FavoriteStorage(AppHost.app());
        String[] titles = AppHost.app().getResources().getStringArray(R.array.songsNames);
        // Ids are one-based positions, so index 0 is stored as "1" with the first title, keeping
        // the favourites in list order.
        for (int i = 0; i < titles.length; i++) storage.insert_fav("" + (i + 1), titles[i]);
        // The storage is closed before the screen opens, so the screen reads rows that are already
        // written.
        storage.close();
        mp = () -> FavoriteActivity.mp;
        return AppHost.open(R.id.btn_favorites, FavoriteActivity.class);
    }

    /**
     * Idling after the click runs the work the click posts, so the assertions that follow see its
     * result.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle();
    }

    /**
     * Asserts that the player is playing, then turns the last character of its source URI into a
     * song number: a URI ending in "3" gives '3' - '0' = 3. This only works for songs 1 to 9.
     */
    private int playing() {
        assertTrue(mp.get().isPlaying());
        String uri = shadowOf(mp.get()).getSourceUri().toString();
        return uri.charAt(uri.length() - 1) - '0';
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Compares the text of the latest toast with a string resource, so it expects that toast to
     * carry a TextView as its view.
     */
    private static void toast(int text) {
        assertEquals(AppHost.app().getString(text), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /**
     * Starts on Song One. After 5 s the position reads 00:05, and the total of 03:20 (200 s) makes
     * one key step of a twentieth equal 10 s.
     */
    private void controls(Activity screen) {
        SeekBar bar = screen.findViewById(R.id.seekbar);
        assertEquals(1, playing());
        AppHost.advance(5_000);
        assertEquals("00:05", text(screen, R.id.tv_song_current_duration));
        assertEquals("03:20", text(screen, R.id.total_duration));
        // Moving the bar by hand (a key step, a twentieth of it) seeks the player 10 s on.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        AppHost.idle();
        assertEquals("00:15", text(screen, R.id.tv_song_current_duration));
        tap(screen, R.id.btn_pause);
        assertFalse(mp.get().isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_play).getVisibility());
        // While paused, a 3 s advance must leave the position unchanged at 00:15.
        AppHost.advance(3_000);
        assertEquals("00:15", text(screen, R.id.tv_song_current_duration));
        tap(screen, R.id.btn_play);
        assertEquals(1, playing());
        // Stop must rewind both the player and the seek bar to 0, not just pause them.
        tap(screen, R.id.btn_stop);
        assertFalse(mp.get().isPlaying());
        assertEquals(0, mp.get().getCurrentPosition());
        assertEquals(0, bar.getProgress());
        tap(screen, R.id.btn_play);
        tap(screen, R.id.btn_next);
        assertEquals(2, playing());
        tap(screen, R.id.btn_previous);
        assertEquals(1, playing());
        // Song One plays to its end, and Song Two follows (the favourites prepare it async).
        AppHost.advance(AppHost.SONG_MILLIS + 1_000);
        AppHost.idle();
        assertEquals(2, playing());
        assertEquals("Song Two", text(screen, R.id.first));
    }

    /**
     * Cycles the mode icon from loop to shuffle to one and back to loop, with drawable levels 0, 1
     * and 2. The flag makes shuffle assert that each next changes the song.
     */
    private void modes(Activity screen, boolean shuffleAvoidsCurrent) {
        ImageView mode = screen.findViewById(R.id.iv_mode);
        // Looping the list wraps at both ends.
        tap(screen, R.id.btn_previous);
        assertEquals(5, playing());
        tap(screen, R.id.btn_next);
        assertEquals(1, playing());
        tap(screen, R.id.iv_mode);
        toast(R.string.mode_shuffle);
        assertEquals(1, mode.getDrawable().getLevel());
        Set<Integer> shuffled = new HashSet<>();
        // A hundred shuffled nexts must reach all five songs at least once.
        for (int i = 0; i < 100; i++) {
            int before = playing();
            tap(screen, R.id.btn_next);
            if (shuffleAvoidsCurrent) assertNotEquals(before, playing());
            shuffled.add(playing());
        }
        assertEquals(5, shuffled.size());
        tap(screen, R.id.iv_mode);
        toast(R.string.mode_one);
        assertEquals(2, mode.getDrawable().getLevel());
        int one = playing();
        tap(screen, R.id.btn_next);
        assertEquals(one, playing());
        tap(screen, R.id.btn_previous);
        assertEquals(one, playing());
        tap(screen, R.id.iv_mode);
        toast(R.string.mode_loop);
        assertEquals(0, mode.getDrawable().getLevel());
        tap(screen, R.id.btn_next);
        // In loop mode next moves one song on and wraps: one = 5 gives 5 % 5 + 1 = 1.
        assertEquals(one % 5 + 1, playing());
    }

    /**
     * Mute has to carry over to the player that next brings in, and unmuting has to set volume 1
     * on players that come later.
     */
    private void mute(Activity screen) {
        tap(screen, R.id.btn_mute);
        assertEquals(0f, shadowOf(mp.get()).getLeftVolume(), 0f);
        tap(screen, R.id.btn_next);
        assertEquals(2, playing());
        assertEquals(0f, shadowOf(mp.get()).getLeftVolume(), 0f);
        tap(screen, R.id.btn_mute);
        assertEquals(1f, shadowOf(mp.get()).getLeftVolume(), 0f);
        // Robolectric's player starts at volume 0, so this shows the next player is set to 1.
        tap(screen, R.id.btn_next);
        assertEquals(1f, shadowOf(mp.get()).getLeftVolume(), 0f);
    }

    /**
     * Each tap on the search button toggles between the action bar and the title animation and
     * shows the matching toast.
     */
    private static void search(AppCompatActivity screen) {
        tap(screen, R.id.btn_search);
        assertTrue(screen.getSupportActionBar().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.TitleAnimation).getVisibility());
        toast(R.string.mode_search);
        tap(screen, R.id.btn_search);
        assertFalse(screen.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.TitleAnimation).getVisibility());
        toast(R.string.mode_unsearch);
    }

    @Test
    public void controlsOnSongs() {
        MainActivity songs = songs();
        controls(songs);
        // 3,725,000 ms is 1 h 2 min 5 s, and the result "02:05" shows that only minutes and
        // seconds are formatted.
        assertEquals("02:05", songs.getTimeString(3_725_000));
    }

    @Test
    public void controlsOnFavorites() {
        FavoriteActivity favorites = favorites();
        controls(favorites);
        assertEquals("02:05", favorites.getTimeString(3_725_000));
    }

    @Test
    public void modesOnSongs() {
        modes(songs(), true);
    }

    @Test
    public void modesOnFavorites() {
        // Here shuffle may replay the current song, as goNextSong's comment says.
        modes(favorites(), false);
    }

    @Test
    public void muteOnSongs() {
        mute(songs());
    }

    @Test
    public void muteOnFavorites() {
        mute(favorites());
    }

    @Test
    public void searchOnSongs() {
        search(songs());
    }

    @Test
    public void searchOnFavorites() {
        search(favorites());
    }
}
