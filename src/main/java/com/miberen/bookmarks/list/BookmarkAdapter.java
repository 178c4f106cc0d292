/*
 * Shows bookmark rows in a RecyclerView, each with a title, link, logo image and delete button.
 * The adapter keeps the list it was given and the database. Pressing delete removes the row from
 * the database, then clears and refills that same list from getAllBookmarks and tells the
 * RecyclerView through remove and insert ranges. The list object passed to the constructor is
 * therefore changed in place by the adapter.
 */
package com.miberen.bookmarks.list;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.BCBrowserPro.R;
import com.miberen.bookmarks.db.BookmarkDatabase;
import com.miberen.bookmarks.model.Bookmark;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    /**
     * Backing list shared with whoever built the adapter; it is emptied and refilled in place
     * after each delete.
     */
    private List<Bookmark> bookmarks;
    private BookmarkDatabase database;

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        public TextView linkView;
        public ImageView thumbnailView;
        public TextView titleView;

        public BookmarkViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.web_title);
            this.linkView = view.findViewById(R.id.web_link);
            this.deleteButton = view.findViewById(R.id.delete);
            this.thumbnailView = view.findViewById(R.id.galleryImage);
        }
    }

    public BookmarkAdapter(Context context, List<Bookmark> list, BookmarkDatabase bookmarkDatabase) {
        this.bookmarks = list;
        this.database = bookmarkDatabase;
    }

    private void deleteBookmark(int position) {
        // Deletes by the bookmark's ID only; the in-memory list is left unchanged until it is
        // reloaded.
        this.database.delete(this.bookmarks.get(position));
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated from list_row_bookmark without being attached to the parent, since
        // RecyclerView attaches them itself.
        return new BookmarkViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_bookmark, viewGroup, false));
    }

    public void removeAt(int position) {
        // Only notifies the RecyclerView; the backing list is not changed here.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return this.bookmarks.size();
    }

    @Override
    public void onBindViewHolder(final BookmarkViewHolder holder, final int position) {
        Bookmark bookmark = this.bookmarks.get(position);
        holder.titleView.setText(bookmark.getTitle());
        holder.linkView.setText(bookmark.getLink());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, while the next call
                // reads the holder's current adapter position.
                deleteBookmark(position);
                removeAt(holder.getAdapterPosition());
                // Reload the whole list from the database after deleting
                int size = bookmarks.size() - 1;
                // removeAt already took one row off the shown count: with 5 rows and one deleted,
                // the calls below get (0, 4) and then (0, 4).
                bookmarks.clear();
                bookmarks.addAll(database.getAllBookmarks());
                notifyItemRangeRemoved(0, size);
                notifyItemRangeInserted(0, database.getAllBookmarks().size());
            }
        });
        byte[] logo = bookmark.getLogo();
        // Each bookmark needs a logo array, because its length is read here; bytes that
        // BitmapFactory cannot decode give a null bitmap, which leaves the thumbnail empty.
        holder.thumbnailView.setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
    }
}
