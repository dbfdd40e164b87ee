/*
 * Remove device row: DevFunc plus the title resource, with the message number taken from the
 * constructor.
 */
package com.tuya.smart.ipc.old.panelmore.func;


import com.tuya.smart.ipc.old.panelmore.R;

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
