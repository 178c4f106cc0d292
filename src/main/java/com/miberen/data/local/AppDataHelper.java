/*
 * Keeps page history in an SQLite database named history_db at schema version 1, in one table
 * whose AUTOINCREMENT _id records insertion order. addVisit appends one row per call with no
 * duplicate check, and getVisits sorts by _id descending, so the latest insert comes first.
 */
package com.miberen.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history store: one row per visited page, in visiting order.
 */
public class AppDataHelper extends SQLiteOpenHelper {
    /**
     * These names are also the from-columns of History's adapter mapping, so renaming them here
     * changes both sides.
     */
    public static final String COLUMN_TITLE = "TITLE";
    public static final String COLUMN_URL = "URL";

    public AppDataHelper(Context context) {
        super(context, "history_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created; the _id column is also what
        // SimpleCursorAdapter requires.
        database.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, URL TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void addVisit(String title, String url) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_URL, url);
        getWritableDatabase().insert("history", null, values);
    }

    /**
     * The visits, newest first; the caller closes the cursor.
     */
    public Cursor getVisits() {
        return getReadableDatabase().rawQuery("SELECT * FROM history ORDER BY _id DESC", null);
    }
}
