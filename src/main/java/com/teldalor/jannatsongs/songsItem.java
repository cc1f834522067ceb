package com.teldalor.jannatsongs;

/**
 * One song of a list: its title, its key id ("1" for raw m1) and its 0-based song id.
 */
public class songsItem {
    private final String title;
    private final String key_id;
    /**
     * key_id is FavoriteStorage's primary key, so two songs with the same key id share one
     * favourite row.
     */
    private final int songID;

    public songsItem(String title, String key_id, int songID) {
        this.title = title;
        this.key_id = key_id;
        this.songID = songID;
    }

    public String getTitle() {
        return title;
    }

    public String getKey_id() {
        return key_id;
    }

    public int getSongID() {
        return songID;
    }
}
