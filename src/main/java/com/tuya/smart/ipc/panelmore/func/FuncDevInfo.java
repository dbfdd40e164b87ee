/*
 * A device information row, labelled with the device info string, built with the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The device's information (1208).
 */
public class FuncDevInfo extends DevFunc {

    public FuncDevInfo(int msgWhat) {
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_device_info;
    }
}
