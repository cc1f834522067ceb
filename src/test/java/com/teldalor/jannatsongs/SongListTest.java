/*
 * Checks MainActivity as opened from home: its rows match the songsNames titles, Song One plays at
 * start, a row tap plays that row's song, and search filters the rows by title. Online, native ads
 * are spread through the list. The h1000dp qualifier gives a screen tall enough for every row to
 * be laid out, so findViewHolderForAdapterPosition finds a holder for each position.
 */
package com.teldalor.jannatsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The song list, MainActivity, as the home screen's songs button opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SongListTest {

    /**
     * online decides whether ads are loaded and mixed into the list.
     */
    private MainActivity openSongs(boolean online) {
        AppHost.prepare(online);
        return AppHost.open(R.id.btn_songs, MainActivity.class);
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.titleSong)).getText().toString();
    }

    @Test
    public void listsEveryTitleAndPlaysSongOneAtStart() {
        MainActivity songs = openSongs(false);
        RecyclerView list = songs.findViewById(R.id.news_rv);
        String[] titles = songs.getResources().getStringArray(R.array.songsNames);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], title(list, i));
        assertTrue(songs.mp.isPlaying());
        assertEquals(AppHost.song(1), shadowOf(songs.mp).getSourceUri());
        assertEquals(titles[0], ((TextView) songs.findViewById(R.id.first)).getText().toString());
    }

    @Test
    public void tappingARowPlaysThatSong() {
        MainActivity songs = openSongs(false);
        RecyclerView list = songs.findViewById(R.id.news_rv);
        // Position 2 holds the third title, so the expected source is song 3.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.idle();
        assertTrue(songs.mp.isPlaying());
        assertEquals(AppHost.song(3), shadowOf(songs.mp).getSourceUri());
        assertEquals("Song Three", songs.SongName);
        assertEquals("Song Three", ((TextView) songs.findViewById(R.id.second)).getText().toString());
    }

    @Test
    public void searchViewFiltersTheRowsByTitle() throws InterruptedException {
        MainActivity songs = openSongs(false);
        RecyclerView list = songs.findViewById(R.id.news_rv);
        songs.findViewById(R.id.btn_search).performClick();
        AppHost.idle();
        SearchView search = AppHost.find(songs.getWindow().getDecorView(), SearchView.class);
        // Surrounding spaces and upper case still match "Song Three", so the filter trims and
        // ignores case.
        search.setQuery("  THREE ", false);
        AppHost.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        AppHost.idle();
        assertEquals("Song Three", title(list, 0));
        search.setQuery("", false);
        // An empty query brings back all five rows.
        AppHost.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void nativeAdsAreSpreadThroughTheList() {
        MainActivity songs = openSongs(true);
        RecyclerView list = songs.findViewById(R.id.news_rv);
        // 5 songs and 4 ads: offset 5 / 4 + 1 = 2, so the ads stand at 0, 2, 4 and 6.
        assertEquals(9, list.getAdapter().getItemCount());
        for (int row = 0; row < 9; row++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            // Row 8 is past the last ad, so the five songs fill rows 1, 3, 5, 7 and 8.
            boolean ad = row % 2 == 0 && row <= 6;
            assertEquals("row " + row, ad, holder instanceof PlaylistAdapter.AdViewHolder);
        }
        assertEquals("Song One", title(list, 1));
        assertEquals("Song Five", title(list, 8));
    }
}
