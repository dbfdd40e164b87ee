/*
 * SD card capacity section: a title row and three read-only rows for total, used and free space,
 * shown when the camera supports data point "109". The stored storage value is parsed by
 * CameraSDInfoBean, and each part is printed in gigabytes with one decimal, or left blank when it
 * is not a number.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The SD card's capacity: total, used and free.
 */
public class FuncSDCardStorage extends DpFunc {

    public FuncSDCardStorage(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager);
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportDp("109");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_storage;
    }

    @Override
    Object getCurrentValue() {
        return mITuyaSmartCamera.getSDCardStorage();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        Object value = getCurrentValue();
        // A null value is passed as null, not as the string "null", so the bean handles the
        // missing case itself.
        CameraSDInfoBean info = new CameraSDInfoBean(value == null ? null : String.valueOf(value));
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateTitleItem("", context.getString(getNameResId())));
        list.add(DelegateUtil.generateClickItem("total", context.getString(R.string.ipc_sdcard_total), formatKilobytesAsGb(info.getTotalSpace()),
                NormaItem.LOCATE.START, false));
        list.add(DelegateUtil.generateClickItem("used", context.getString(R.string.ipc_sdcard_used), formatKilobytesAsGb(info.getUsedSpace()),
                NormaItem.LOCATE.MIDDLE, false));
        list.add(DelegateUtil.generateClickItem("free", context.getString(R.string.ipc_sdcard_free), formatKilobytesAsGb(info.getFreeSpace()),
                NormaItem.LOCATE.END, false));
        return list;
    }

    /** Kilobytes as gigabytes, one decimal. */
    private static String formatKilobytesAsGb(String kilobytes) {
        try {
            // Divides kilobytes by 1024 twice, so 15728640 KB gives "15.0 GB". Locale.US keeps the
            // decimal point a dot whatever the device locale.
            return String.format(Locale.US, "%.1f GB", Long.parseLong(kilobytes) / 1024d / 1024d);
        } catch (NumberFormatException e) {
            // A null or non-numeric part makes Long.parseLong throw NumberFormatException, so that
            // row shows an empty value.
            return "";
        }
    }
}
