package com.tuya.smart.dashboard.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The space between the dashboard values.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The gap size, fixed once the decoration is built.
     */
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }
}
