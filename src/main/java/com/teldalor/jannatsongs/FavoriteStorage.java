package com.teldalor.jannatsongs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite songs, one row each: the song's key id and its title, in the order they were
 * added.
 */
public class FavoriteStorage extends SQLiteOpenHelper {
    /**
     * Version 1 of the schema; changing the table needs this number raised, and onUpgrade then
     * runs instead of onCreate.
     */
    private static final String DATABASE_NAME = "favorites.db";
    private static final String TABLE_NAME = "favorite_table";
    public static final String KEY_ID = "key_id";
    public static final String ITEM_TITLE = "item_title";

    public FavoriteStorage(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_ID is the primary key, so a song has at most one row; insert_fav relies on this to
        // ignore repeats.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " TEXT PRIMARY KEY, "
                + ITEM_TITLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a song; a key id already there is left as it is.
     */
    public void insert_fav(String key_id, String title) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, key_id);
        values.put(ITEM_TITLE, title);
        // A key id already stored keeps its first title; the new title is dropped and nothing
        // throws.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void remove_fav(String key_id) {
        // A key id that isn't stored deletes nothing.
        getWritableDatabase().delete(TABLE_NAME, KEY_ID + " = ?", new String[]{key_id});
    }

    public Cursor select_all_favorite_list() {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY rowid", null);
    }
}
