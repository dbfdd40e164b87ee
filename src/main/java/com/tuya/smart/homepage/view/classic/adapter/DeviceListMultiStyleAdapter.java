/*
 * Room list adapter that draws rows with DevDelegateFactory's grid-style delegates. It supplies
 * the span lookup that lets a tip row fill a whole line.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

import unnamed.BaseDevDelegate;
import unnamed.DevDelegateFactory;

/**
 * A room's list in the grid style (two cards a line; the tips take a whole line).
 */
public class DeviceListMultiStyleAdapter extends BaseDevListAdapter {

    public DeviceListMultiStyleAdapter(Context context) {
        super(context);
    }

    @Override
    List<BaseDevDelegate> generateDelegateList(Context context, LayoutInflater inflater) {
        return DevDelegateFactory.createMultiStyleDelegates(context, inflater);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookupo() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A HomeItemUIBean takes one span and any other row takes two. For example, rows
                // [share tip, device, device, device] get spans 2, 1, 1, 1.
                return getItems().get(position) instanceof HomeItemUIBean ? 1 : 2;
            }
        };
    }
}
