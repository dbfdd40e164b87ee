/*
 * RecyclerView adapter that lists DeviceTypeBean entries by name in config_item_device_type rows
 * and reports a row click to the listener as its position. updateData swaps in the caller's list.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of sub-devices a gateway takes, by name; a click on one is handed to the listener.
 */
public class GatewayChildAdapter extends RecyclerView.Adapter<GatewayChildAdapter.ChildHolder> {
    private final Context context;
    private List<DeviceTypeBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /** A kind of sub-device was clicked. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ChildHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ChildHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_device_type_name);
        }
    }

    public GatewayChildAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateData(List<DeviceTypeBean> data) {
        // Stores the caller's list, not a copy; the positions sent to the listener index that
        // list.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildHolder(LayoutInflater.from(context).inflate(R.layout.config_item_device_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ChildHolder holder, final int position) {
        holder.name.setText(data.get(position).getName());
        // Each bind sets a fresh listener that captures this position, so a recycled row reports
        // its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (mOnItemClickListener != null) {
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
