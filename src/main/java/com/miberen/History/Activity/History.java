/*
 * Shows the history table in a ListView built in code rather than inflated: the cursor from
 * AppDataHelper.getVisits is bound by a SimpleCursorAdapter, TITLE to the first line and URL to
 * the second line of the platform's two-line row.
 */
package com.miberen.History.Activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.data.local.AppDataHelper;

/**
 * Lists the visited pages, newest first, each with its title and URL.
 */
public class History extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // SimpleCursorAdapter needs an _id column, which SELECT * over the history table supplies;
        // flag 0 turns off automatic requery and content observing.
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                new AppDataHelper(this).getVisits(),
                new String[]{AppDataHelper.COLUMN_TITLE, AppDataHelper.COLUMN_URL},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        setContentView(listView);
    }
}
