package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * One kind of row of the old camera settings lists, typed on the list it draws from (as the AdapterDelegates library
 * has it; the library's stand-in is untyped for the home lists).
 */
public abstract class BaseListDelegate<T> {

    protected abstract boolean isForViewType(T items, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads);

    /**
     * DelegateList reaches a delegate only through this method and bind.
     */
    boolean isFor(T items, int position) {
        return isForViewType(items, position);
    }

    void bind(T items, int position, RecyclerView.ViewHolder holder) {
        // Binding always passes an empty payload list, so a delegate always redraws the whole row.
        onBindViewHolder(items, position, holder, java.util.Collections.<Object>emptyList());
    }
}
