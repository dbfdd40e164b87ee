// Stand-in for the Tuya BLE SDK's TargetDeviceBean: written from its callers in this app.
package com.tuya.smart.bluetooth.bean;

/** A paired device to look for in the scans. */
public class TargetDeviceBean {
    public String uuid;
    public String localKey;
    public String productId;
    public String devId;

    @Override
    public String toString() {
        return "TargetDeviceBean{uuid=" + uuid + ", devId=" + devId + "}";
    }
}
