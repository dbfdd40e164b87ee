package com.tuyasmart.stencil.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Common settings of the app's lists: a list whose rows keep their size.
 */
public class RecyclerViewUtils {
    public static void setupRecyclerView(RecyclerView recyclerView) {
        // The list's own size must not depend on its rows.
        recyclerView.setHasFixedSize(true);
    }
}
