/*
 * Lists option labels for an option page and marks the chosen ones from a state string with one
 * character per row. setOptionList replaces labels and states together. Each row's check mark view
 * is left as the row tag, so a click handler can reach it without another lookup.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of an option page (days, on/off): each checked when its character of the state is "1"; a row's tag is
 * its check mark.
 */
public class AlarmOptionAdapter extends BaseAdapter {
    private final List<Integer> options = new ArrayList<>();
    /**
     * Empty until set, so every row starts unchecked.
     */
    private String states = "";

    /**
     * Label ids and states are index-aligned; for example, seven labels with "0100000" check only
     * the second row.
     */
    public void setOptionList(List<Integer> optionResIds, String states) {
        options.clear();
        options.addAll(optionResIds);
        this.states = states;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Integer getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_item_alarm_option, parent, false);
        ((TextView) view.findViewById(R.id.tv_option)).setText(getItem(position));
        View check = view.findViewById(R.id.iv_option_check);
        // Rows past the end of the state string show as unchecked instead of failing, and only the
        // character '1' checks a row.
        check.setVisibility(position < states.length() && states.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        view.setTag(check);
        return view;
    }
}
