/*
 * Loads the image rows shown in the gallery grid from MediaStore and hands them to GalleryAdapter.
 * getQueryString builds the WHERE clause for either every bucket or a single bucket, optionally
 * narrowed to a list of MIME types. onCreateLoader pairs that clause with matching selection args
 * and a newest-first order. load starts loader 2, finished cursors go to swapCursor, a reset
 * clears the adapter, and onDestroy drops the loader.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.tuya.smart.gallery.fragment.GalleryAdapter;

import java.util.ArrayList;

import unnamed.MediaSelectionUtils;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor>{

    private static  final String ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * GalleryAdapter reads _ID, DATA, ORIENTATION, WIDTH, HEIGHT and MIME_TYPE from these columns
     * by name.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.Video.Media.DURATION,
    };

    /**
     * Has a single placeholder, for the media type.
     */
    private static final String SELECTION_ALL =
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Has two leading placeholders: the media type, then the bucket id.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE  =
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + " " + MediaStore.MediaColumns.BUCKET_ID + "=?"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";

    public static String getQueryString(String bucketId, ArrayList<String> imageSelectedTypes) {

        // ALBUM_ID_ALL and a null or empty bucket id both select across all albums.
        if (AlbumLoader.ALBUM_ID_ALL.equals(bucketId) || TextUtils.isEmpty(bucketId)) {
            // With two MIME types, an AND mime_type IN clause holding two placeholders is appended
            // after the size check.
            return SELECTION_ALL + (imageSelectedTypes != null && imageSelectedTypes.size() != 0 ? String.format(" AND %s IN (%s)", MediaStore.MediaColumns.MIME_TYPE, MediaSelectionUtils.buildPlaceholders(imageSelectedTypes.size())) : "");
        } else {
            return SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE + (imageSelectedTypes !=null && imageSelectedTypes.size() != 0 ? String.format(" AND %s IN (%s)", MediaStore.MediaColumns.MIME_TYPE, MediaSelectionUtils.buildPlaceholders(imageSelectedTypes.size())) : "");
        }

    }

    Context mContext;
    LoaderManager mLoaderManager;
    GalleryAdapter mGalleryAdapter;
    String mBuckId;
    ArrayList<String> mImageSelectedTypes;
    public GalleryLoader(Context context, LoaderManager loaderManager, String bucketId, ArrayList<String> imageSelectedTypes, GalleryAdapter adapter) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mGalleryAdapter = adapter;
        this.mBuckId = bucketId;
        this.mImageSelectedTypes = imageSelectedTypes;
    }


    public void load() {
            // If a loader with id 2 already exists, initLoader reuses it along with the query it
            // was created with.
            mLoaderManager.initLoader(2, new Bundle(), this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // The selection args must match getQueryString's placeholders in order: media type, then
        // the bucket id when a single album is selected, then each MIME type.
        return new CursorLoader(mContext, QUERY_URI, PROJECTION, getQueryString(mBuckId, mImageSelectedTypes), MediaSelectionUtils.buildSelectionArgs(1, mBuckId, mImageSelectedTypes), ORDER_BY);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        mGalleryAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
          // Passing null removes every row from the grid.
          mGalleryAdapter.swapCursor(null);
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(2);
    }
}
