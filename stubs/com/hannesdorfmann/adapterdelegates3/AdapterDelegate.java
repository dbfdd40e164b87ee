// Stand-in for the AdapterDelegates library's AdapterDelegate (one view type of a list): written from its callers in
// this app.
package com.hannesdorfmann.adapterdelegates3;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class AdapterDelegate<T> {

    protected abstract boolean isForViewType(Object items, int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads);
}
