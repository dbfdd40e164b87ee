// Stand-in for the Tuya SDK's device (TuyaHomeSdk.newDeviceInstance(devId)): written from its callers in this app;
// answers through the in-memory cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaDevice implements ITuyaDevice {
    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        CloudCall.send("tuya.m.device.name.update", callback, "devId", devId, "name", name);
    }
}
