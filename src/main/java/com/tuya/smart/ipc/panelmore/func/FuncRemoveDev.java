/*
 * A DevFunc row for removing the device; it needs no camera manager and sets only its name.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

/**
 * Removes the device (1216).
 */
public class FuncRemoveDev extends DevFunc {

    public FuncRemoveDev(int msgWhat) {
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_remove_device;
    }
}
