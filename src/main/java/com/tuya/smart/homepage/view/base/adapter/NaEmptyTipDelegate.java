/*
 * Draws the home list's row for a list without devices, using its own layout and no bound data.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmptyTip;

import java.util.List;

/**
 * The empty tip row of the home list.
 */
public class NaEmptyTipDelegate extends NaTipDelegate {

    public NaEmptyTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // Items is the adapter's row list. This delegate claims a position only when the row there
        // is a HomeUIEmptyTip.
        return ((List<?>) items).get(position) instanceof HomeUIEmptyTip;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.homepage_item_empty_tip;
    }
}
