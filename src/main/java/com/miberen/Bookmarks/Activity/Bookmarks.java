/*
 * Builds the bookmark screen from one BookmarkDatabase: every bookmark is read once at creation
 * and handed, together with the database itself, to a BookmarkAdapter in a vertical RecyclerView,
 * so row actions can write to the same database the list came from.
 */
package com.miberen.Bookmarks.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BCBrowserPro.R;
import com.miberen.bookmarks.db.BookmarkDatabase;
import com.miberen.bookmarks.list.BookmarkAdapter;

/**
 * Lists the saved bookmarks; each row's delete button removes it.
 */
public class Bookmarks extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        BookmarkDatabase database = new BookmarkDatabase(this);
        RecyclerView list = findViewById(R.id.bookmark_list);
        // Without a layout manager a RecyclerView lays out no rows at all.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new BookmarkAdapter(this, database.getAllBookmarks(), database));
    }
}
