/*
 * Room list adapter that draws each row with the delegates DevDelegateFactory builds for the list
 * style.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import unnamed.BaseDevDelegate;
import unnamed.DevDelegateFactory;

/**
 * A room's list in the list style (one row per device).
 */
public class DeviceListFewStyleAdapter extends BaseDevListAdapter {

    public DeviceListFewStyleAdapter(Context context) {
        super(context);
    }

    @Override
    List<BaseDevDelegate> generateDelegateList(Context context, LayoutInflater inflater) {
        // Called by BaseDevListAdapter to get the row delegates; this one picks the list-style
        // set.
        return DevDelegateFactory.createFewStyleDelegates(context, inflater);
    }
}
