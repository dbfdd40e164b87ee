// Stand-in for the Tuya camera SDK's IPCOTAManager: written from its callers in this app. The simulated cameras run
// the firmware the cloud's records give them (TuyaHomeSdk.newOTAInstance): a check reports the Wi-Fi module's version as
// a FIRMWARE_UPGRADE event, an upgrade its progress.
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
                reportFirmware();
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        releaseOta();
    }

    // ---- camset: the camera's firmware from the cloud's records, and its upgrade ----

    private com.tuya.smart.sdk.api.ITuyaOta ota;

    private com.tuya.smart.sdk.api.ITuyaOta ota() {
        if (ota == null) {
            ota = com.tuya.smart.home.sdk.TuyaHomeSdk.newOTAInstance(devId);
        }
        return ota;
    }

    /** The Wi-Fi module's firmware (none known: no upgrade) as a REQUEST_STATUS event. */
    private void reportFirmware() {
        ota().getOtaInfo(new com.tuya.smart.sdk.api.IGetOtaInfoCallback() {
            @Override
            public void onSuccess(java.util.List<UpgradeInfoBean> list) {
                send(list == null || list.isEmpty() ? null : list.get(0));
            }

            @Override
            public void onFailure(String code, String error) {
                send(null);
            }

            private void send(UpgradeInfoBean info) {
                if (destroyed) {
                    return;
                }
                if (info == null) {
                    info = new UpgradeInfoBean();
                    info.setUpgradeStatus(0);
                }
                CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                        CameraNotifyModel.SUB_ACTION.REQUEST_STATUS, info, 0);
            }
        });
    }

    /** Upgrades to the newer firmware: PROGRESS events with the percent, then OVER (or a failed OVER). */
    @Override
    public void startFirmwareUpgrade() {
        ota().setOtaListener(new com.tuya.smart.sdk.api.IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                        CameraNotifyModel.SUB_ACTION.OVER, 0);
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                CameraEventSender.sendFailEvent(devId, CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                        CameraNotifyModel.SUB_ACTION.OVER, code, error, 0);
            }

            @Override
            public void onProgress(int otaType, int progress) {
                CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                        CameraNotifyModel.SUB_ACTION.PROGRESS, progress, 0);
            }
        });
        ota().startOta();
    }

    /** Stops hearing the upgrade. */
    private void releaseOta() {
        if (ota != null) {
            ota.onDestroy();
            ota = null;
        }
    }
}
