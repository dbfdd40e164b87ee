/*
 * Draws the home list's tip row placed before shared devices, using its own layout and no bound
 * data.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;

import java.util.List;

/**
 * The share tip row of the home list.
 */
public class NaShareTipDelegate extends NaTipDelegate {

    public NaShareTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // Claims a position only when the row there is a HomeUIShareTip; every other row is left
        // to the other delegates.
        return ((List<?>) items).get(position) instanceof HomeUIShareTip;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.homepage_item_share_tip;
    }
}
