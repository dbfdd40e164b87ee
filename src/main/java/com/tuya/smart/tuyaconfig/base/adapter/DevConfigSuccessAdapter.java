/*
 * List adapter for the pairing result page, one row per DevConfigFacadeBean. A bean with a
 * non-empty fail status counts as failed: its row shows that status and ignores taps. Every other
 * row shows the room name set through setRoomName, or a choose-room prompt, and passes name and
 * room taps to the OnDeviceClickListener. getDevConfigFacadeBeanCanUse returns the first of those
 * usable beans.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the pairing success page: each with its name and its room (or why it failed).
 */
public class DevConfigSuccessAdapter extends BaseAdapter {

    /** A row's taps: the name to rename the device, the room to choose its room. */
    public interface OnDeviceClickListener {
        void onNameClick(DevConfigFacadeBean bean);

        void onRoomClick(DevConfigFacadeBean bean);
    }

    private final Context context;
    private final OnDeviceClickListener listener;
    private final List<DevConfigFacadeBean> data = new ArrayList<>();
    /**
     * Room names keyed by device id, kept apart from the beans so that setting one only needs a
     * redraw; a second call for the same id replaces the first.
     */
    private final java.util.Map<String, String> roomNames = new java.util.HashMap<>();

    public DevConfigSuccessAdapter(Context context, OnDeviceClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<DevConfigFacadeBean> list) {
        data.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<DevConfigFacadeBean> getData() {
        // Returns the adapter's own list, not a copy.
        return data;
    }

    /** The first device that was activated (no failure), or null. */
    public DevConfigFacadeBean getDevConfigFacadeBeanCanUse() {
        // Scans in list order, so [failed, ok A, ok B] gives A; an empty or all-failed list gives
        // null.
        for (DevConfigFacadeBean bean : data) {
            if (TextUtils.isEmpty(bean.getFailStatus())) {
                return bean;
            }
        }
        return null;
    }

    public void setRoomName(String devId, String roomName) {
        roomNames.put(devId, roomName);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DevConfigFacadeBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, which is why both listeners are set again on
        // every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.config_item_success_device, parent, false);
        final DevConfigFacadeBean bean = getItem(position);
        TextView name = (TextView) view.findViewById(R.id.tv_config_dev_name);
        TextView room = (TextView) view.findViewById(R.id.tv_config_dev_room);
        name.setText(bean.getName());
        // Clears the listeners so a recycled row that once showed a usable device stops reacting
        // to taps.
        if (!TextUtils.isEmpty(bean.getFailStatus())) {
            room.setText(bean.getFailStatus());
            name.setOnClickListener(null);
            room.setOnClickListener(null);
            return view;
        }
        String roomName = roomNames.get(bean.getDevId());
        // A device with no room set yet shows the choose-room text.
        room.setText(roomName != null ? roomName : context.getString(R.string.config_choose_room));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNameClick(bean);
            }
        });
        room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRoomClick(bean);
            }
        });
        return view;
    }
}
