/*
 * Opens the SQLite file named by the caller; every shown caller uses "Data.sqlite", version 1. The
 * helper only runs statements and queries. Because onCreate and onUpgrade are empty, each screen
 * must create its own table before using it.
 */
package com.movie.free.movplayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. Tables are created by the screens that use them, so onCreate has
 * nothing to do.
 */
public class Data extends SQLiteOpenHelper {

    public Data(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // Runs a statement that returns no rows; values given after sql are bound to its '?'s
    public void QueryData(String sql, Object... values) {
        getWritableDatabase().execSQL(sql, values);
    }

    /**
     * Runs a query with no bound arguments; the caller owns the Cursor and must close it.
     */
    public Cursor GetData(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * Empty, so changing the version number leaves the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
