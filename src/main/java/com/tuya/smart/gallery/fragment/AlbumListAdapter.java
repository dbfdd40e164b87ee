/*
 * Binds a cursor of albums, one row for each cursor row, into one-line list items that show each
 * album's name and picture count. The cursor arrives through swapCursor, which redraws the list; a
 * null or closed cursor counts as empty. Tapping a row passes its bucket id and name to the
 * listener given at construction.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.gallery.loader.AlbumLoader;

/**
 * The albums of the media store (the "all pictures" album first), each with its number of pictures; a tap chooses one.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(String bucketId, String name);
    }

    private final OnAlbumClickListener listener;
    /**
     * Null until a cursor is swapped in, and a null cursor means no rows.
     */
    private Cursor mCursor;

    public AlbumListAdapter(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        // Redraws every row, since any row of the new cursor may differ.
        notifyDataSetChanged();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the platform's one-line list item, whose text view has the id android.R.id.text1.
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(android.R.layout.simple_list_item_1, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int i) {
        // If the cursor is gone or has no row i, binding is skipped and the holder keeps its
        // earlier text.
        if (mCursor == null || mCursor.isClosed() || !mCursor.moveToPosition(i)) {
            return;
        }
        final String bucketId = mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
        final String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
        // The count column comes from AlbumLoader; e.g. an album "Camera" with 12 pictures reads
        // "Camera (12)".
        int count = mCursor.getInt(mCursor.getColumnIndex(AlbumLoader.COLUMN_COUNT));
        holder.name.setText(name + " (" + count + ")");
        // The listener is set on every bind, so a recycled holder reports its current row's bucket
        // and name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAlbumClick(bucketId, name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the same check as the bind guard, so a closed cursor shows no rows instead of being
        // read.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
