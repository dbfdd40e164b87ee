/*
 * Device name row whose value is the current name. The name is given at construction and replaced
 * through setDeviceName, so a rename shows only after the setter is called and the list is
 * rebuilt.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;


import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's name; a click renames it.
 */
public class FuncModifyDevName extends DevFunc {
    private String mDeviceName;

    public FuncModifyDevName(String deviceName, int msgWhat) {
        super(msgWhat);
        mDeviceName = deviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_device_name;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // The final true is where this row differs from the read-only sharer row, which passes
        // false.
        list.add(DelegateUtil.generateClickItem(getId(), context.getString(getNameResId()), mDeviceName,
                NormaItem.LOCATE.START, true));
        return list;
    }
}
