/*
 * A base RecyclerView adapter whose item count follows a raw list that subclasses read. setItems
 * swaps the reference without notifying the view.
 */
package com.tuya.smart.cmera.uiview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera list's adapter over a list of items.
 */
public abstract class CommonRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List mItems = new ArrayList();

    public void setItems(List items) {
        mItems = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }
}
