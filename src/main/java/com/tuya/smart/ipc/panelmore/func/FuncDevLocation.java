package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The device's room; a click moves it to another (1228).
 */
public class FuncDevLocation extends DevFunc {

    public FuncDevLocation(int msgWhat) {
        // msgWhat is handed to DevFunc as is.
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_device_location;
    }
}
