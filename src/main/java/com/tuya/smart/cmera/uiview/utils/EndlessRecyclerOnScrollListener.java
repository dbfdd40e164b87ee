/*
 * A scroll listener that calls onLoadMore when a downward scroll leaves the adapter's last item
 * laid out.
 */
package com.tuya.smart.cmera.uiview.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for more rows when a list scrolls down to its last row.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only downward scrolls count. While the last item stays laid out, each further downward
        // scroll step calls onLoadMore again.
        if (dy > 0 && layoutManager != null && layoutManager.getChildCount() > 0
                && layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1))
                >= layoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
