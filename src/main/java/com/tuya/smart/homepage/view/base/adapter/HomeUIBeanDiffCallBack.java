/*
 * Gives DiffUtil the sizes of an old and a new row list and says which rows match, so the list can
 * be updated by differences instead of redrawn.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.support.v7.util.DiffUtil;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * Compares two versions of a home list's rows.
 */
public class HomeUIBeanDiffCallBack extends DiffUtil.Callback {
    private final List<IHomeUIItem> oldList;
    private final List<IHomeUIItem> newList;

    public HomeUIBeanDiffCallBack(List<IHomeUIItem> oldList, List<IHomeUIItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // For HomeItemUIBean rows this compares ids. The tip beans don't override equals, so a tip
        // matches only the very same instance.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Matched rows are always reported as changed, so DiffUtil rebinds every row it keeps.
        return false;
    }
}
