/*
 * Help and feedback row: DevFunc plus the title resource, with the message number taken from the
 * constructor.
 */
package com.tuya.smart.ipc.old.panelmore.func;


import com.tuya.smart.ipc.old.panelmore.R;

/**
 * Help and feedback about the device (1214).
 */
public class FuncFeedback extends DevFunc {

    public FuncFeedback(int msgWhat) {
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_feedback;
    }
}
