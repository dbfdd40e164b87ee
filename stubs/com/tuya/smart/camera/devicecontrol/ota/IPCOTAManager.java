// Stand-in for the Tuya camera SDK's IPCOTAManager: written from its callers in this app. The simulated cameras run
// their latest firmware: a check reports "no upgrade" as a FIRMWARE_UPGRADE event.
package com.tuya.smart.camera.devicecontrol.ota;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class IPCOTAManager implements IIPCOTAManager {
    private final String devId;
    private boolean destroyed;

    private IPCOTAManager(String devId) {
        this.devId = devId;
    }

    public static IPCOTAManager getInstance(String devId) {
        return new IPCOTAManager(devId);
    }

    @Override
    public void checkFirmwareVersionUpdate() {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                UpgradeInfoBean info = new UpgradeInfoBean();
                info.setUpgradeStatus(0);
                CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                        CameraNotifyModel.SUB_ACTION.REQUEST_STATUS, info, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
