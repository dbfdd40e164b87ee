// Stand-in for the Tuya SDK's device control (TuyaHomeSdk.newDeviceInstance): written from its callers in this app.
// The values go to the cloud stand-in, which keeps them as the device's data points; a rename goes there too.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaDevice implements ITuyaDevice {
    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        CloudCall.send("tuya.m.device.dp.publish", callback, "devId", devId, "dps", dps);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        CloudCall.send("tuya.m.device.name.update", callback, "devId", devId, "name", name);
    }

    /** The device leaves its home. */
    @Override
    public void removeDevice(final IResultCallback callback) {
        com.tuya.smart.android.network.cloud.TuyaCloud.later(() -> {
            if (com.tuya.smart.android.network.cloud.FamilyCloud.get().removeDevice(devId)) {
                callback.onSuccess();
            } else {
                callback.onError("DEVICE_NOT_FOUND", "No such device");
            }
        });
    }

    // ---- panels: the device's reports go to the listeners registered here (PanelCloud keeps them) ----

    private com.tuya.smart.sdk.api.IDevListener listener;

    @Override
    public void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void registerDevListener(com.tuya.smart.sdk.api.IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        com.tuya.smart.android.network.cloud.PanelCloud.get().registerDevListener(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (listener != null) {
            com.tuya.smart.android.network.cloud.PanelCloud.get().unregisterDevListener(devId, listener);
            listener = null;
        }
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        CloudCall.send("tuya.m.device.dp.get", callback, "devId", devId, "dpIds", java.util.Collections.singletonList(dpId));
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Integer id : dpIds) {
            ids.add(String.valueOf(id));
        }
        CloudCall.send("tuya.m.device.dp.get", callback, "devId", devId, "dpIds", ids);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        removeDevice(callback);
    }
}
