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
}
