/*
 * Backs a timer list with its own copy of the timers. setData replaces them, remove drops them by
 * group id, and getView binds each row, including a switch whose changes go to the listener given
 * at construction.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers of a page: time, repeat days and what is sent, with a switch that turns a timer on or off.
 */
public class AlarmListAdapter extends BaseAdapter {

    /** A timer's switch was turned (status 1 on, 0 off). */
    public interface OnModifyTimerListener {
        void onModifyTimer(AlarmTimerBean timer, int opField);
    }

    /**
     * Holds its own list, because setData copies with addAll, so later changes to the caller's
     * list do not show here.
     */
    private final List<AlarmTimerBean> timers = new ArrayList<>();
    private final OnModifyTimerListener listener;

    public AlarmListAdapter(OnModifyTimerListener listener) {
        this.listener = listener;
    }

    public void setData(List<AlarmTimerBean> list) {
        timers.clear();
        timers.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(AlarmTimerBean timer) {
        // Iterates a copy so that removing from timers inside the loop cannot throw
        // ConcurrentModificationException; every timer with an equal group id goes, so two rows
        // sharing a group id are both removed.
        for (AlarmTimerBean item : new ArrayList<>(timers)) {
            if (item.getGroupId().equals(timer.getGroupId())) {
                timers.remove(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timers.size();
    }

    @Override
    public AlarmTimerBean getItem(int position) {
        return timers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after setData or remove.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_item_alarm, parent, false);
        final AlarmTimerBean timer = getItem(position);
        ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(timer.getTime());
        ((TextView) view.findViewById(R.id.tv_alarm_loops)).setText(timer.getLoops());
        ((TextView) view.findViewById(R.id.tv_alarm_value)).setText(timer.getValue());
        CompoundButton status = view.findViewById(R.id.sw_alarm);
        // The old listener is cleared first: a recycled row still holds the previous timer's
        // listener, and setChecked would fire it with that timer.
        status.setOnCheckedChangeListener(null);
        // Status 1 shows as on; any other value shows as off.
        status.setChecked(timer.getStatus() == 1);
        status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires only on later changes, since the setChecked above runs while no listener
                // is attached.
                listener.onModifyTimer(timer, isChecked ? 1 : 0);
            }
        });
        return view;
    }
}
