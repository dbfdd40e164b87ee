/*
 * Device-level row titled with the firmware string; clicking it sends the message code given at
 * construction.
 */
package com.tuya.smart.ipc.old.panelmore.func;


import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.ipc.old.panelmore.R;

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
