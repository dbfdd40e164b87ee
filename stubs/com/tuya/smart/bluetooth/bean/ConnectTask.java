// Stand-in for the Tuya BLE SDK's ConnectTask: written from its callers in this app.
package com.tuya.smart.bluetooth.bean;

import com.tuya.smart.ble.bean.BLEScanDevBean;

/** A device to connect: heard by a scan (devBean), with what the cloud knows of it. */
public class ConnectTask {
    public String uuid;
    public String localKey;
    public String productId;
    public String devId;
    public int version;
    public int deviceType;
    public BLEScanDevBean devBean;

    @Override
    public String toString() {
        return "ConnectTask{uuid=" + uuid + ", devId=" + devId + "}";
    }
}
