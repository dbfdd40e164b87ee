/*
 * Shows a list of messages in an AdapterView, one row per MessageStatusBean. setData swaps in the
 * whole list and asks the view to redraw. getView fills a recycled or newly inflated row with
 * "month/day" and the message text. The list starts empty, so there are zero rows before the first
 * setData.
 */
package com.tuya.smart.personal.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one kind: the date (month/day) and the text of each.
 */
public class MessageAdapter extends BaseAdapter {
    private List<MessageStatusBean> items = new ArrayList<>();

    public void setData(List<MessageStatusBean> messages) {
        // Keeps the caller's list itself, not a copy, and a null list would make getCount throw.
        items = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MessageStatusBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to a message while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so both text fields below must be set on every bind;
        // month "3" and day "7" show as "3/7".
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message, parent, false);
        MessageStatusBean bean = getItem(position);
        ((TextView) view.findViewById(R.id.tv_message_date)).setText(bean.getMonth() + "/" + bean.getDay());
        ((TextView) view.findViewById(R.id.tv_message_content)).setText(bean.getData().getMsgContent());
        return view;
    }
}
