package com.talsavan.funnyvideo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite quotes, kept on the device in a small SQLite table. Each row holds the quote's id,
 * its text and its type. Every value goes into the SQL as a parameter.
 */
public class FavoriteStore extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE = "favorites";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_ITEM_ID = "item_id";
    static final String COLUMN_TEXT = "text";
    static final String COLUMN_TYPE = "type";

    public FavoriteStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ITEM_ID + " TEXT NOT NULL, "
                + COLUMN_TEXT + " TEXT, "
                + COLUMN_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * How many rows are stored for itemId (0 when it is not a favourite).
     */
    public int getFavoriteCount(String itemId) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            return (int) DatabaseUtils.queryNumEntries(db, TABLE, COLUMN_ITEM_ID + " = ?",
                    new String[]{itemId});
        } finally {
            db.close();
        }
    }

    /**
     * Adds one row; true when it was written.
     */
    public boolean addFavorite(String text, String type, String itemId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ITEM_ID, itemId);
        values.put(COLUMN_TEXT, text);
        values.put(COLUMN_TYPE, type);
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.insert(TABLE, null, values) != -1;
        } finally {
            db.close();
        }
    }

    /**
     * Removes every row of itemId; true when at least one was removed.
     */
    public boolean removeFavorite(String itemId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.delete(TABLE, COLUMN_ITEM_ID + " = ?", new String[]{itemId}) > 0;
        } finally {
            db.close();
        }
    }
}
