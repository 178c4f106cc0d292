/*
 * Robolectric tests of the bookmark flow across two screens: pages are saved with MainActivity's
 * empty bookmark button, and the Bookmarks activity is built from the Intent the popup's bookmarks
 * item fires. The first test follows the button state as the current URL changes and checks that
 * unbookmarking empties the list; the second deletes two rows and checks that the adapter's
 * notifications, its count, the drawn children and the database all agree.
 */
package com.miberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.BCBrowserPro.R;
import com.miberen.Bookmarks.Activity.Bookmarks;
import com.miberen.bookmarks.db.BookmarkDatabase;
import com.miberen.bookmarks.model.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Finishes a page at url so the bookmark button shows, then clicks the empty one
     * (bookmark_offf) to save it.
     */
    private static void bookmark(MainActivity main, String url) {
        Launcher.finishPage(url);
        main.findViewById(R.id.bookmark_offf).performClick();
    }

    private static RecyclerView openBookmarksScreen(MainActivity main) {
        // The activity is built from the Intent that the popup's bookmarks item produces, so the
        // menu wiring is tested too.
        Bookmarks screen = Robolectric.buildActivity(Bookmarks.class, Launcher.choosePopupItem(main, R.id.bookmarks))
                .setup().get();
        Launcher.idle(0);
        return screen.findViewById(R.id.bookmark_list);
    }

    /**
     * The row must already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void bookmarkedPageIsListedAndUnbookmarkRemovesIt() {
        MainActivity main = Launcher.launch();
        bookmark(main, "https://example.com/news");
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookmark_on).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bookmark_offf).getVisibility());

        RecyclerView list = openBookmarksScreen(main);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's title view is expected to show the saved URL.
        assertEquals("https://example.com/news", rowText(list, 0, R.id.web_title));

        Launcher.finishPage("https://example.com/other");
        Launcher.finishPage("https://example.com/news");
        // After visiting another page and coming back, the filled button shows again, so its state
        // follows the current URL rather than the last click.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookmark_on).getVisibility());
        ((EditText) main.findViewById(R.id.input)).setText("  ");
        // A search field holding only spaces counts as empty: both bookmark buttons hide.
        assertEquals(View.GONE, main.findViewById(R.id.bookmark_on).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bookmark_offf).getVisibility());

        Launcher.finishPage("https://example.com/news");
        main.findViewById(R.id.bookmark_on).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookmark_offf).getVisibility());
        // Clicking the filled button deletes the row from the database, and a newly opened list
        // shows nothing.
        assertFalse(new BookmarkDatabase(main).isBookmarked("https://example.com/news"));
        assertEquals(0, openBookmarksScreen(main).getAdapter().getItemCount());
    }

    @Test
    public void deletingTwoRowsKeepsListAndDatabaseInStep() {
        MainActivity main = Launcher.launch();
        bookmark(main, "https://example.com/1");
        bookmark(main, "https://example.com/2");
        bookmark(main, "https://example.com/3");
        RecyclerView list = openBookmarksScreen(main);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 2 holds the row that two deletes at position 0 should leave behind.
        String kept = rowText(list, 2, R.id.web_title);
        // Starts at the three shown rows and moves only with the adapter's change notifications:
        // 3, then 2, then 1 if each delete is announced as exactly one removal.
        final int[] shown = {3};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                shown[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                shown[0] += count;
            }
        });

        Set<String> deleted = new HashSet<>();
        // Deleting at 0 twice removes the first row, then the row that slid up into position 0.
        for (int position : new int[]{0, 0}) {
            deleted.add(rowText(list, position, R.id.web_title));
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete).performClick();
            Launcher.idle(0);
            // A mismatch here means the adapter changed its data without telling the RecyclerView,
            // or told it the wrong count.
            assertEquals(list.getAdapter().getItemCount(), shown[0]);
        }
        // Two distinct titles prove no row was deleted twice.
        assertEquals(2, deleted.size());
        List<Bookmark> stored = new BookmarkDatabase(main).getAllBookmarks();
        assertEquals(1, stored.size());
        assertEquals(kept, stored.get(0).getTitle());
        assertEquals(1, list.getAdapter().getItemCount());
        // One child view shows the RecyclerView itself redrew, not just the adapter's count.
        assertEquals(1, list.getChildCount());
        assertEquals(kept, rowText(list, 0, R.id.web_title));
        assertTrue(new BookmarkDatabase(main).isBookmarked(kept));
    }
}
