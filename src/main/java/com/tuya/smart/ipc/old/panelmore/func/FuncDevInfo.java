/*
 * Device information row: DevFunc plus the title resource, with the message number taken from the
 * constructor.
 */
package com.tuya.smart.ipc.old.panelmore.func;


import com.tuya.smart.ipc.old.panelmore.R;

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
