/*
 * Shows a gateway's sub-devices in a RecyclerView. setData copies the device list and keeps the
 * id-to-room map, and onCreateViewHolder inflates one row per item. onBindViewHolder fills the
 * name and room and wires the row's click to the listener from setOnItemClickListener. Binding and
 * getItemCount read the same list and map, so both must come from one setData call.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A gateway's sub-devices, each with the room it is in; a click on one is handed to the listener.
 */
public class SmartGatewayDevAdapter extends RecyclerView.Adapter<SmartGatewayDevAdapter.SubDeviceHolder> {
    private final Context context;
    private List<DeviceBean> devices = new ArrayList<>();
    /**
     * Room names keyed by device id. It is never null, since setData swaps a null map for an empty
     * one.
     */
    private Map<String, String> roomMap = new HashMap<>();
    private onItemClickListener mOnItemClickListener;

    /** A sub-device was clicked. */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    static class SubDeviceHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView room;

        SubDeviceHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_sub_device_name);
            room = (TextView) itemView.findViewById(R.id.tv_sub_device_room);
        }
    }

    public SmartGatewayDevAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /** The sub-devices and the room name of each (by device id). */
    public void setData(List<DeviceBean> devices, Map<String, String> roomMap) {
        // The list is copied, so later changes to the caller's list do not reach the adapter. A
        // null list throws here.
        this.devices = new ArrayList<>(devices);
        this.roomMap = roomMap != null ? roomMap : new HashMap<String, String>();
    }

    @Override
    public SubDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubDeviceHolder(LayoutInflater.from(context).inflate(R.layout.config_item_sub_device, parent, false));
    }

    @Override
    public void onBindViewHolder(SubDeviceHolder holder, final int position) {
        DeviceBean device = devices.get(position);
        holder.name.setText(device.getName());
        // A device with no entry in the map, or with a null room name, shows an empty room. That
        // keeps a recycled holder from showing the room of the row it bound before.
        String room = roomMap.get(device.getDevId());
        holder.room.setText(room != null ? room : "");
        // The listener gets the position this row was bound at. With no listener set, the click
        // does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
