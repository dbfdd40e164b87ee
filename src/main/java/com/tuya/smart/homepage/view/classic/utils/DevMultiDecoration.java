package com.tuya.smart.homepage.view.classic.utils;

import android.support.v7.widget.RecyclerView;

/**
 * The spacing between the cards of the grid style.
 */
public class DevMultiDecoration extends RecyclerView.ItemDecoration {
    private final int vertical;
    private final int horizontal;

    /**
     * Both spacings are stored as passed; no unit conversion happens here.
     */
    public DevMultiDecoration(int vertical, int horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
    }
}
