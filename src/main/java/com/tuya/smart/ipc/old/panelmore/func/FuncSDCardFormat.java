/*
 * SD card format row, shown when the camera reports SD card status support. It is preceded by a
 * title row whose id and text are both empty, has no value, and always uses message 2064.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats the SD card: a click asks first (2064).
 */
public class FuncSDCardFormat extends DpFunc {

    public FuncSDCardFormat(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        // The message is fixed here rather than passed in, unlike the other data point rows.
        super(mqttCameraDeviceManager, 2064);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportSDcardStatus();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_format;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateTitleItem("", ""));
        // The row's id comes from getId, which this class does not override, and it is built with
        // the final flag true, as the rename row is.
        list.add(DelegateUtil.generateClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.START, true));
        return list;
    }
}
