/*
 * Shows the message centre's kinds of message as rows. setData swaps in the list and triggers a
 * redraw, and getView binds each row's description, name and new-message dot. Rows are recycled,
 * so each of these is set again on every bind.
 */
package com.tuya.smart.personal.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageContainerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's kinds of message: the name, and a dot while the kind has unread messages.
 */
public class MessageContainerAdapter extends BaseAdapter {
    private List<MessageContainerBean> items = new ArrayList<>();

    public void setData(List<MessageContainerBean> containers) {
        // Stores the caller's list itself rather than a copy.
        items = containers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MessageContainerBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and say nothing about which kind a row holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_container, parent, false);
        MessageContainerBean bean = getItem(position);
        // Set on every bind so that a recycled row never keeps the description of the kind it
        // showed before.
        view.setContentDescription(bean.getContentDesc());
        ((TextView) view.findViewById(R.id.tv_message_name)).setText(bean.getName());
        // Both branches are needed because a recycled row may still show the dot; GONE also frees
        // the dot's space in the layout.
        view.findViewById(R.id.iv_message_new).setVisibility(bean.isHasNew() ? View.VISIBLE : View.GONE);
        return view;
    }
}
