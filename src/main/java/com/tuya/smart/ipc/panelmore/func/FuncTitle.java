/*
 * A configurable group heading whose text resource and visibility are set from outside; it builds
 * a single title item.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's heading in the settings list; shown when its group has something to show.
 */
public class FuncTitle extends DevFunc {
    /**
     * Set this with setNameResId before the list is built: left at 0, it names no string resource
     * and getString fails.
     */
    private int mNameResId;
    /**
     * The heading starts visible; setSupport(false) hides it, for example when its group has
     * nothing to show.
     */
    private boolean mSupport = true;

    public FuncTitle(int msgWhat) {
        super(msgWhat);
    }

    public void setNameResId(int nameResId) {
        mNameResId = nameResId;
    }

    public void setSupport(boolean support) {
        mSupport = support;
    }

    @Override
    public boolean isSupport() {
        return mSupport;
    }

    @Override
    public int getNameResId() {
        return mNameResId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // The heading item uses getId() as its id and the chosen resource as its text.
        list.add(DelegateUtil.generateTitleItem(getId(), context.getString(mNameResId)));
        return list;
    }
}
