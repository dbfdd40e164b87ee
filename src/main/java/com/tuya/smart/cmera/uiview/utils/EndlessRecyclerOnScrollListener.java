package com.tuya.smart.cmera.uiview.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for more rows when a list scrolls down to its last row.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && recyclerView.getLastVisiblePosition() >= recyclerView.getCount() - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
