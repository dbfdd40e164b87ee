package com.tuya.smart.dashboard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Lays the dashboard values out one after another; the card does not scroll.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Starts enabled until setScrollEnabled changes it.
     */
    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Children measure to their content both ways unless their views carry their own layout
     * params.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
