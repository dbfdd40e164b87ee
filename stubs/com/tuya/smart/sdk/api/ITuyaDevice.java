// Stand-in for the Tuya SDK's ITuyaDevice (TuyaHomeSdk.newDeviceInstance): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void renameDevice(String name, IResultCallback callback);
}
