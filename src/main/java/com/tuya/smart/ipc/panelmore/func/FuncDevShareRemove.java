/*
 * A row for removing a device shared with the user, carrying the given message id for its click.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

/**
 * Removes a device shared with the user (1217).
 */
public class FuncDevShareRemove extends DevFunc {

    public FuncDevShareRemove(int msgWhat) {
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_remove_share;
    }
}
