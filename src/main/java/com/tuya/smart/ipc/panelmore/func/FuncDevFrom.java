/*
 * A settings row that shows who shared the device with the user. The name is set later through
 * setShareFrom, and the row has message id -1.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Who shared the device with the user.
 */
public class FuncDevFrom extends DevFunc {
    /**
     * Starts empty, so the row shows no name until setShareFrom is called.
     */
    private String mShareFrom = "";

    public FuncDevFrom() {
        super(-1);
    }

    public void setShareFrom(String shareFrom) {
        mShareFrom = shareFrom;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_share_from;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // Unlike the name and device rows, this one uses the START position with false as the last
        // argument, and its value is the sharer's name.
        list.add(DelegateUtil.generateClickItem(getId(), context.getString(getNameResId()), mShareFrom,
                NormaItem.LOCATE.START, false));
        return list;
    }
}
