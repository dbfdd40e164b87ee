/*
 * Maps rows to delegates for the settings adapter: delegates are tried in the order they were
 * added, and the chosen one creates and fills the row's holder.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The delegates of a list: the view type of a row is the index of the first delegate for it.
 */
public class DelegateList {
    private final List<BaseListDelegate<List<IDisplayableItem>>> mDelegates = new ArrayList<>();

    public DelegateList add(BaseListDelegate<List<IDisplayableItem>> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    public int getItemViewType(List<IDisplayableItem> items, int position) {
        // Linear search; a row accepted by two delegates always goes to the earlier one.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isFor(items, position)) {
                return i;
            }
        }
        // A row no delegate accepts stops the list with this exception rather than drawing
        // nothing.
        throw new IllegalStateException("No delegate for the row at " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mDelegates.get(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder) {
        // The delegate is found again from the row, not from the holder.
        mDelegates.get(getItemViewType(items, position)).bind(items, position, holder);
    }
}
