/*
 * Adds a fixed gap under every row of a RecyclerView by setting only each item's bottom offset.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The given space below each item of a list.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies to every item, the last one included: space 16 leaves 16 px below each row, and
        // the other sides stay unchanged.
        outRect.bottom = space;
    }
}
