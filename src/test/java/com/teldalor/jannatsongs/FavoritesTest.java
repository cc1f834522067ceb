package com.teldalor.jannatsongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The favourites: filled from the song list's favIcon, played and emptied in FavoriteActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavoritesTest {

    /** Taps favIcon on the given song-list rows, then opens the favourites from the home screen. */
    private static FavoriteActivity favorites(boolean online, int... rows) {
        // Each call starts from a fresh app state, either offline or online, before any screen
        // opens.
        AppHost.prepare(online);
        RecyclerView songs = AppHost.open(R.id.btn_songs, MainActivity.class).findViewById(R.id.news_rv);
        // Rows are tapped in the order given, so the favourites are stored in first-tap order.
        for (int row : rows) row(songs, row).findViewById(R.id.favIcon).performClick();
        return AppHost.open(R.id.btn_favorites, FavoriteActivity.class);
    }

    /** Song One as the only favourite, its screen opened from home with a hold on its lifecycle. */
    private static ActivityController<FavoriteActivity> oneFavorite(boolean online) {
        AppHost.prepare(online);
        new FavoriteStorage(AppHost.app()).insert_fav("1", "Song One");
        dashboard home = AppHost.launch();
        home.findViewById(R.id.btn_favorites).performClick();
        AppHost.idle();
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AppHost.idle();
        return screen;
    }

    /**
     * This needs the row to be bound, since findViewHolderForAdapterPosition returns null
     * otherwise. The 1000dp-high screen keeps every row bound.
     */
    private static View row(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static void assertRows(FavoriteActivity fav, String... titles) {
        RecyclerView list = fav.findViewById(R.id.news_rv);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) row(list, i).findViewById(R.id.titleSong)).getText().toString());
        // The database must agree with the list, so removals are checked in the table as well as
        // on screen.
        try (Cursor table = new FavoriteStorage(fav).select_all_favorite_list()) {
            assertEquals(titles.length, table.getCount());
        }
    }

    private static void assertPlays(int song) {
        assertTrue(FavoriteActivity.mp.isPlaying());
        assertEquals(AppHost.song(song), shadowOf(FavoriteActivity.mp).getSourceUri());
    }

    @Test
    public void addedSongsShowOnceInTheirOrderAndPlay() {
        // Row 2 is tapped twice but is listed once, in the place of its first tap. The first
        // favourite plays as soon as the screen opens.
        FavoriteActivity fav = favorites(false, 2, 0, 2);
        assertRows(fav, "Song Three", "Song One");
        assertPlays(3);
        row(fav.findViewById(R.id.news_rv), 1).performClick();
        AppHost.idle();
        assertPlays(1);
    }

    @Test
    public void leftSwipeRemovesTheRow() {
        FavoriteActivity fav = favorites(false, 0, 1);
        RecyclerView list = fav.findViewById(R.id.news_rv);
        // A real drag through the list's touch events, which its ItemTouchHelper turns into a swipe.
        View row = row(list, 0);
        // The drag starts 5 px in from the right edge, at the row's vertical middle. For example,
        // with a width of 1000 it starts at x = 995 and moves left in ten steps of 99.5 to x = 0.
        float x = row.getWidth() - 5, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(list, MotionEvent.ACTION_MOVE, x - i * x / 10, y);
        touch(list, MotionEvent.ACTION_UP, 0, y);
        // The swipe's animation and the removal it triggers finish within this second.
        AppHost.advance(1000);
        assertRows(fav, "Song Two");
    }

    private static void touch(View view, int action, float x, float y) {
        // All event times are 0; only the action and the position matter to the touch helper.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void favIconRemovesTheRowAndTheLastOneLeadsHome() {
        FavoriteActivity fav = favorites(false, 0, 1);
        RecyclerView list = fav.findViewById(R.id.news_rv);
        row(list, 0).findViewById(R.id.favIcon).performClick();
        AppHost.idle();
        assertRows(fav, "Song Two");
        row(list, 0).findViewById(R.id.favIcon).performClick();
        AppHost.idle();
        assertRows(fav);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("قائمتك المفضلة فارغة العودة الى القائمة الرئيسية", toast.getText().toString());
        assertEquals(0xFFC62828, ((ColorDrawable) toast.getBackground()).getColor());
        // Frames may move the clock a little past each idle, so home is checked at 1.5 s and 2 s.
        AppHost.advance(1500);
        // At 1.5 s the 2 s delay before going home has not yet passed.
        assertNull(shadowOf(fav).getNextStartedActivity());
        AppHost.advance(500);
        assertEquals(dashboard.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fav.isFinishing());
    }

    @Test
    public void rowTapShowsTheCachedInterstitial() {
        // Online, native ads stand at rows 0, 2, 4 and 6: row 1 is Song One. The screen's own
        // load, 25 s after start, is done once it shows: its endless animations move the clock.
        FavoriteActivity fav = favorites(true, 1);
        // This is the interstitial from the screen's own load. A changed object later shows it was
        // replaced.
        Object ad = AdsManager.interstitial;
        assertNotNull(ad);
        row(fav.findViewById(R.id.news_rv), 0).performClick();
        assertFalse(AdsManager.isShowAd);
        AppHost.idle();
        // Dismissed: the shown ad is dropped and a new one loaded.
        assertNotNull(AdsManager.interstitial);
        assertNotSame(ad, AdsManager.interstitial);
        assertPlays(1);
    }

    @Test
    public void aRemovalUnderASearchKeepsTheOtherFavourites() throws InterruptedException {
        FavoriteActivity fav = favorites(false, 0, 1);
        RecyclerView list = fav.findViewById(R.id.news_rv);
        fav.findViewById(R.id.btn_search).performClick();
        AppHost.idle();
        SearchView search = AppHost.find(fav.getWindow().getDecorView(), SearchView.class);
        search.setQuery("two", false);
        // The filter's result arrives after setQuery returns, so the test waits for the row count.
        AppHost.await(() -> list.getAdapter().getItemCount() == 1);
        AppHost.idle();
        row(list, 0).findViewById(R.id.favIcon).performClick();
        // At 2.5 s the 2 s delay to home has passed. The list is empty only under the filter, so
        // no screen must start.
        AppHost.advance(2_500);
        assertNull(shadowOf(fav).getNextStartedActivity());
        search.setQuery("", false);
        AppHost.await(() -> list.getAdapter().getItemCount() != 0);
        AppHost.idle();
        assertRows(fav, "Song One");
    }

    @Test
    public void anEmptiedScreenThatIsRecreatedLeadsHome() {
        ActivityController<FavoriteActivity> screen = oneFavorite(false);
        // Removing the only favourite empties the table and starts the 2 s delay to home.
        row(screen.get().findViewById(R.id.news_rv), 0).findViewById(R.id.favIcon).performClick();
        // Turned before the way home, 2 s later: the new screen finds no favourites.
        screen.recreate();
        assertTrue(screen.get().isFinishing());
        assertEquals(dashboard.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLeftScreenLoadsNoMoreAds() {
        // Open, the screen has loaded an interstitial (its 25 s load); leaving drops it.
        ActivityController<FavoriteActivity> screen = oneFavorite(true);
        assertNotNull(AdsManager.interstitial);
        // Leaving the screen drops the cached ad. A minute later, no new load has refilled it.
        screen.pause().stop().destroy();
        assertNull(AdsManager.interstitial);
        AppHost.advance(60_000);
        assertNull(AdsManager.interstitial);
    }
}
