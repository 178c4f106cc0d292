/*
 * Stores bookmarks in a SQLite table with an auto-increment ID, title, link and logo bytes, and
 * offers insert, lookup, count, delete and full-list reads over it. Each method gets a database
 * handle from the helper when it runs, so the table is created by onCreate on first access.
 * Lookups match rows by title alone or by title and link, while deletes go by ID. delete and
 * getAllBookmarks close the helper's handle when done, and the next call opens it again.
 */
package com.miberen.bookmarks.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miberen.bookmarks.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDatabase extends SQLiteOpenHelper {
    public BookmarkDatabase(Context context) {
        // Database file name and schema version 1; raising the version makes onUpgrade run on
        // devices that already have the database.
        super(context, "bookmarks_db_new", null, 1);
    }

    public boolean addBookmark(String title, String link, byte[] logo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("WEB_TITLE", title);
        contentValues.put("WEB_LINK", link);
        contentValues.put("LOGO", logo);
        // insert returns the new row ID, or -1 when it fails, so true means a row was added;
        // duplicate titles are accepted here, and isBookmarked is the check for them.
        return getWritableDatabase().insert(" bookmarks_tablee_new", null, contentValues) != -1;
    }

    public boolean isBookmarked(String title) {
        Cursor cursor = getWritableDatabase().rawQuery(" SELECT * FROM  bookmarks_tablee_new WHERE WEB_TITLE = ?", new String[]{title});
        // Any row with the same title counts, whatever its link.
        boolean found = cursor.getCount() != 0;
        cursor.close();
        return found;
    }

    public void delete(Bookmark bookmark) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(" bookmarks_tablee_new", "ID = ?", new String[]{String.valueOf(bookmark.getId())});
        writableDatabase.close();
    }

    public void deleteBookmark(int id, String title, String link) {
        // Removes only rows whose ID, title and link all match; if any one differs, nothing is
        // deleted and no error is raised.
        getWritableDatabase().execSQL("DELETE FROM  bookmarks_tablee_new WHERE ID = ? AND WEB_TITLE = ? AND WEB_LINK = ?", new Object[]{id, title, link});
    }

    public List<Bookmark> getAllBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Rows come back sorted by the LOGO column in descending order, not by ID or title.
        Cursor cursor = writableDatabase.rawQuery("SELECT  * FROM  bookmarks_tablee_new ORDER BY LOGO DESC ", null);
        if (cursor.moveToFirst()) {
            do {
                Bookmark bookmark = new Bookmark();
                // Columns are found by name, so these names must stay in step with the CREATE
                // TABLE statement in onCreate.
                bookmark.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                bookmark.setTitle(cursor.getString(cursor.getColumnIndex("WEB_TITLE")));
                bookmark.setLink(cursor.getString(cursor.getColumnIndex("WEB_LINK")));
                bookmark.setLogo(cursor.getBlob(cursor.getColumnIndex("LOGO")));
                bookmarks.add(bookmark);
            } while (cursor.moveToNext());
        }
        cursor.close();
        writableDatabase.close();
        return bookmarks;
    }

    public int getBookmarkCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT  * FROM  bookmarks_tablee_new", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Cursor findBookmark(String title, String link) {
        // Returns the open cursor of matching IDs; the caller owns it and has to close it.
        return getWritableDatabase().rawQuery(" SELECT ID FROM  bookmarks_tablee_new WHERE WEB_TITLE = ? AND WEB_LINK = ?", new String[]{title, link});
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE  bookmarks_tablee_new(ID INTEGER PRIMARY KEY AUTOINCREMENT, WEB_TITLE TEXT ,WEB_LINK TEXT ,LOGO BLOG )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Dropping the table throws away every stored bookmark before onCreate rebuilds it empty.
        database.execSQL("DROP TABLE IF EXISTS  bookmarks_tablee_new;");
        onCreate(database);
    }
}
