/*
 * Grid adapter for video files: passing false hides the image view, so cells show only the file
 * name.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.content.Context;

/**
 * The album's videos.
 */
public class LocalVideoAdapter extends LocalMediaAdapter {

    public LocalVideoAdapter(Context context, OnItemClickListener listener) {
        super(context, listener, false);
    }
}
