/*
 * RecyclerView adapter that shows each DeviceTypeBeanWrapper by its type bean's name and reports a
 * row click to the listener as the row's position. setData swaps in the caller's list, and getItem
 * lets the listener turn that position back into the wrapper.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the catalog's products by name; a click on one is handed to the listener.
 */
public class DevTypeRecAdapter extends RecyclerView.Adapter<DevTypeRecAdapter.TypeViewHolder> {
    private final Context context;
    private List<DeviceTypeBeanWrapper> data = new ArrayList<>();
    private OnItemOnClickLisenter mOnItemClickListener;

    /** A product of the list was clicked. */
    public interface OnItemOnClickLisenter {
        void onItemClick(View view, int position);
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TypeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_device_type_name);
        }
    }

    public DevTypeRecAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeviceTypeBeanWrapper> data) {
        // Keeps the caller's list, not a copy, so later changes to it show at the next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    public DeviceTypeBeanWrapper getItem(int position) {
        // Out-of-range positions, negative or past the end, give null instead of throwing; with 3
        // items, position 3 returns null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setmOnItemClickListener(OnItemOnClickLisenter listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_device_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, final int position) {
        holder.name.setText(data.get(position).getTypeBean().getName());
        // The position is captured at bind time, and the listener gets that value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // With no listener set, a click does nothing.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
