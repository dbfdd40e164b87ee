/*
 * Shows media-store pictures in a four-column grid, with an album list that the album header shows
 * or hides; tapping an album reloads the grid from that album's bucket. A single
 * GalleryPickManager is shared by the grid adapter and the page, and its listener keeps the done
 * button's count current. Done returns the picked paths with RESULT_OK as a string list extra and
 * closes the page. Both loaders are released in onDestroy.
 */
package com.tuya.smart.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.fragment.GalleryPickManager;
import com.tuya.smart.gallery.loader.AlbumLoader;
import com.tuya.smart.gallery.loader.GalleryLoader;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The image picker: the pictures of the media store, album by album; the picked pictures' paths go back to the page that opened it.
 */
public class GalleryActivity extends BaseActivity implements AlbumListAdapter.OnAlbumClickListener {
    /**
     * Key of the result extra; the opener reads the picked paths from the returned intent under
     * it.
     */
    public static final String EXTRA_PICKED_PATHS = "picked_paths";
    private static final int SPAN_COUNT = 4;
    /**
     * Limit given to the pick manager: with 3, canPickMore turns false once three pictures are
     * picked.
     */
    private static final int MAX_PICK = 3;

    /**
     * The grid adapter, the listener and the done button all use this one instance, so they see
     * the same picks.
     */
    private final GalleryPickManager pickManager = new GalleryPickManager(MAX_PICK);
    private GalleryAdapter galleryAdapter;
    private AlbumLoader albumLoader;
    private GalleryLoader galleryLoader;
    /**
     * Kept as a field so both the header's click and onAlbumClick can toggle or hide it.
     */
    private View albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        initToolbar();
        setTitle(R.string.ty_gallery_title);
        setDisplayHomeAsUpEnabled();

        RecyclerView albums = findViewById(R.id.rv_album);
        albumList = albums;
        AlbumListAdapter albumAdapter = new AlbumListAdapter(this);
        albums.setAdapter(albumAdapter);
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between visible and gone; gone also frees the list's space in the layout.
                albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        RecyclerView grid = findViewById(R.id.rv_gallery);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        galleryAdapter = new GalleryAdapter(SPAN_COUNT);
        galleryAdapter.setGalleryPickManager(pickManager);
        grid.setAdapter(galleryAdapter);
        pickManager.setListener(new GalleryPickManager.OnPickListener() {
            @Override
            public void onImageClick(String path, int width, int height, int orientation) {
            }

            // The label shows the done text with the count in brackets, e.g. "(2)" after two
            // pictures are picked.
            @Override
            public void onCheckedChanged(boolean isChecked) {
                ((TextView) findViewById(R.id.btn_gallery_done)).setText(
                        getString(R.string.ty_gallery_done) + " (" + pickManager.getPickedCount() + ")");
            }
        });
        findViewById(R.id.btn_gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths come in pick order, because the manager keeps them in a LinkedHashMap.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PICKED_PATHS, pickManager.getPickedPaths()));
                finish();
            }
        });

        // Both loaders use the support loader manager, and the grid starts on the all-pictures
        // album id.
        albumLoader = new AlbumLoader(this, albumAdapter, getSupportLoaderManager(), null);
        albumLoader.load();
        galleryLoader = new GalleryLoader(this, getSupportLoaderManager(), AlbumLoader.ALBUM_ID_ALL, null, galleryAdapter);
        galleryLoader.load();
    }

    @Override
    public void onAlbumClick(String bucketId, String name) {
        ((TextView) findViewById(R.id.tv_album)).setText(name);
        albumList.setVisibility(View.GONE);
        // The old grid loader is released before it is replaced, because onDestroy only releases
        // the current one.
        galleryLoader.onDestroy();
        galleryLoader = new GalleryLoader(this, getSupportLoaderManager(), bucketId, null, galleryAdapter);
        galleryLoader.load();
    }

    @Override
    protected void onDestroy() {
        albumLoader.onDestroy();
        galleryLoader.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "GalleryActivity";
    }
}
