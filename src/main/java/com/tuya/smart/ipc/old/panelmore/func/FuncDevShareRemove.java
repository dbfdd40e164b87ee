package com.tuya.smart.ipc.old.panelmore.func;


import com.tuya.smart.ipc.old.panelmore.R;

/**
 * Removes a device shared with the user (1217).
 */
public class FuncDevShareRemove extends DevFunc {

    /**
     * The caller gives the message, 1217 for this entry.
     */
    public FuncDevShareRemove(int msgWhat) {
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_remove_share;
    }
}
