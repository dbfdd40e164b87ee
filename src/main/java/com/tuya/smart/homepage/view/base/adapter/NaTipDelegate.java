/*
 * Base for tip rows. A subclass gives only the layout and says which rows it draws. The view comes
 * from that layout and is never bound.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import unnamed.BaseDevDelegate;

/**
 * A tip row of the home list: a fixed layout.
 */
public abstract class NaTipDelegate extends BaseDevDelegate {

    public NaTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    public abstract int getLayoutRes();

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return new RecyclerView.ViewHolder(inflater.inflate(getLayoutRes(), parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
    }
}
