/*
 * Grid adapter for snapshot files: passing true makes every cell show the decoded picture beside
 * its name.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.content.Context;

/**
 * The album's pictures.
 */
public class LocalPhotoAdapter extends LocalMediaAdapter {

    public LocalPhotoAdapter(Context context, OnItemClickListener listener) {
        super(context, listener, true);
    }
}
