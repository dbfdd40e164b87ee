/*
 * Loads the list of image albums from MediaStore into an AlbumListAdapter through the support
 * LoaderManager. load starts loader 1, whose AlbumLoadCursor queries external files grouped by
 * bucket with a count per bucket, then puts a synthetic all-images row in front. Finished cursors
 * reach the adapter through swapCursor, a reset passes null, and onDestroy drops the loader. An
 * optional list of MIME types narrows both the grouped query and the total.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;

import java.util.ArrayList;

import unnamed.MediaSelectionUtils;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * External files table; the selection below filters it by media type.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    public static final String COLUMN_COUNT = "count";

    /**
     * Column names of the synthetic all-images row. They match the result names of PROJECTION,
     * where the count is aliased, so the rows merged from both cursors line up.
     */
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            COLUMN_COUNT};

    /**
     * COUNT(*) gives one count per album only because the selection ends with a GROUP BY on bucket
     * id.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            "COUNT(*) AS " + COLUMN_COUNT};

    private static final String BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";



    /**
     * Used as both the bucket id and the row id of the synthetic album; GalleryLoader treats it as
     * "no bucket filter".
     */
    public static final String ALBUM_ID_ALL = "-1";

    public static final String ALBUM_NAME_ALL = "All";


    private Context mContext;
    AlbumListAdapter mAlbumAdapter;
    private LoaderManager mLoaderManager;

    private ArrayList<String> mSelectedTypes;

    public AlbumLoader(Context context, AlbumListAdapter adapter, LoaderManager loaderManager, ArrayList<String> selectedTypes) {
        this.mContext = context;
        this.mAlbumAdapter = adapter;
        this.mLoaderManager = loaderManager;
        this.mSelectedTypes = selectedTypes;
    }


    public void load() {
        // If a loader with id 1 already exists, initLoader reuses it instead of querying again;
        // the id differs from GalleryLoader's 2, so both can share one LoaderManager.
        mLoaderManager.initLoader(1, new Bundle(), this);
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(1);
    }

    /**
     * Replaces the adapter that later results are delivered to.
     */
    public void setAlbumAdapter(AlbumListAdapter albumAdapter) {
        this.mAlbumAdapter = albumAdapter;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
       // The selection args must supply one value for each ? in getSelect, in order: the media
       // type first, then one per selected MIME type.
       return new AlbumLoadCursor(mContext, QUERY_URI, PROJECTION, getSelect(), MediaSelectionUtils.buildSelectionArgs(1, null, mSelectedTypes), BUCKET_ORDER_BY);
    }

    // The parentheses close the generated WHERE clause so that a GROUP BY can be injected into the selection
    private static final String SELECTION_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + "%s" + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0)" + " GROUP BY (" + MediaStore.MediaColumns.BUCKET_ID;

    private String getSelect() {

        // With no types the result reads media_type=? AND _size>0) GROUP BY (bucket_id. With two
        // types, an AND mime_type IN clause holding two placeholders is spliced in before the size
        // check.
        return String.format(SELECTION_FOR_SINGLE_MEDIA_TYPE, mSelectedTypes != null && mSelectedTypes.size() > 0 ? String.format(" AND %s IN (%s)", MediaStore.MediaColumns.MIME_TYPE, MediaSelectionUtils.buildPlaceholders(mSelectedTypes.size())) : "");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Delivers the merged cursor, with the all-images row first, to the current adapter.
        mAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mAlbumAdapter.swapCursor(null);
    }


    public static class AlbumLoadCursor extends CursorLoader {

        public AlbumLoadCursor(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        // Prepends a synthetic "all images" album row built from the totals of every bucket
        @Nullable
        @Override
        protected Cursor onLoadInBackground() {

            Cursor c = super.loadInBackground();
            MatrixCursor allAlubum = new MatrixCursor(COLUMNS);

            // Sums the count of every bucket row, so buckets of 12, 5 and 3 images give 20; a null
            // cursor leaves the total at 0 and the path empty.
            int allCount = 0;
            String path = "";
            int extOrientation = 0;
            if (c != null) {
                while (c.moveToNext()) {
                    int count = c.getInt(c.getColumnIndex(AlbumLoader.COLUMN_COUNT));
                    allCount += count;
                }
            }

            // The cover of the all-images row takes DATA and orientation from the first grouped
            // row; moveToFirst also rewinds the cursor after the counting loop.
            if (c != null && c.moveToFirst()) {
                path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                extOrientation = c.getInt(c.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
            }
            // The row uses ALBUM_ID_ALL for both id columns and takes its display name from the
            // all-images string resource.
            allAlubum.addRow(new String[]{ALBUM_ID_ALL, ALBUM_ID_ALL, getContext().getResources().getString(R.string.ty_gallery_all_img), path, String.valueOf(extOrientation), String.valueOf(allCount)});

            return new MergeCursor(new Cursor[]{allAlubum, c});
        }
    }


}
