/*
 * A firmware settings row, labelled with the firmware string, that gets its message id through
 * DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * The camera's firmware (1025).
 */
public class FuncBaseFirmWareInfo extends DevFunc {

    public FuncBaseFirmWareInfo(int msgWhat, IIPCOTAManager otaManager) {
        super(msgWhat);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_firmware;
    }
}
