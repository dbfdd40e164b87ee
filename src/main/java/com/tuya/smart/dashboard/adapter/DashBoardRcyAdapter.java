/*
 * Feeds a RecyclerView with the dashboard's values. updateData replaces the whole backing list and
 * redraws, onCreateViewHolder inflates one value cell per item, and onBindViewHolder writes a
 * bean's value and name into that cell and forwards taps to the registered listener with the
 * item's position.
 */
package com.tuya.smart.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.view.classic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard card's values: each value with what it measures.
 */
public class DashBoardRcyAdapter extends RecyclerView.Adapter<DashBoardRcyAdapter.ValueHolder> {

    /** A tap on a value. */
    public interface OnRecyclerViewListener {
        /**
         * Receives the tapped cell and the position that was captured when that cell was last
         * bound.
         */
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    /**
     * The adapter's own list of items, filled only by updateData, so later changes to a caller's
     * list do not show until the next call.
     */
    private final List<DashBoardBean> beans = new ArrayList<>();
    /**
     * Null until set; while it is null, taps do nothing.
     */
    private OnRecyclerViewListener listener;

    public DashBoardRcyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list clears the card. Every cell is redrawn, since no finer change is reported.
     */
    public void updateData(List<DashBoardBean> list) {
        beans.clear();
        beans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the cell gets its layout params, but with attachToRoot
        // false, because the RecyclerView attaches the cell itself.
        return new ValueHolder(inflater.inflate(R.layout.dashboard_item_value, parent, false));
    }

    @Override
    public void onBindViewHolder(ValueHolder holder, final int position) {
        DashBoardBean bean = beans.get(position);
        holder.value.setText(bean.getValue());
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    static class ValueHolder extends RecyclerView.ViewHolder {
        final TextView value;
        final TextView name;

        ValueHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.tv_dashboard_value);
            name = itemView.findViewById(R.id.tv_dashboard_name);
        }
    }
}
