/*
 * A DevFunc row for sharing the device; it needs no camera manager and sets only its name.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

/**
 * Shares the device (1207).
 */
public class FuncShare extends DevFunc {

    public FuncShare(int msgWhat) {
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_share;
    }
}
