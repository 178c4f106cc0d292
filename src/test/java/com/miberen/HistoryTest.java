/*
 * Robolectric tests of the history screen: pages are finished in MainActivity, then the History
 * activity is built from the Intent the popup's history item fires, and its rows are read back to
 * check newest-first order and the empty case.
 */
package com.miberen;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.BCBrowserPro.R;
import com.miberen.History.Activity.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private static ListView openHistory(MainActivity main) {
        History screen = Robolectric.buildActivity(History.class, Launcher.choosePopupItem(main, R.id.history)).setup().get();
        // History sets a bare ListView as its content, so it is the first child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String rowText(ListView list, int position, int id) {
        // With no recycled view the adapter builds a fresh row, which works even before the list
        // is laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedPagesAreListedNewestFirst() {
        MainActivity main = Launcher.launch();
        Launcher.finishPage("https://example.com/first");
        Launcher.finishPage("https://example.com/second");
        ListView list = openHistory(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("https://example.com/second", rowText(list, 0, android.R.id.text2));
        assertEquals("https://example.com/first", rowText(list, 1, android.R.id.text2));
        // The title line is expected to read the URL as well.
        assertEquals("https://example.com/second", rowText(list, 0, android.R.id.text1));
    }

    @Test
    public void emptyHistoryShowsEmptyList() {
        // With no finished pages the cursor has no rows, yet the screen still opens.
        assertEquals(0, openHistory(Launcher.launch()).getAdapter().getCount());
    }
}
