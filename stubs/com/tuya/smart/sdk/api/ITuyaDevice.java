// Stand-in for the Tuya SDK's ITuyaDevice (one device's control): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** Sends data point values (a JSON object, dp id to value) to the device. */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);
}
