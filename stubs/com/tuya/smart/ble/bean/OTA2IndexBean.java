// Stand-in for the Tuya BLE SDK's OTA2IndexBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** OTA 2.0: where the device wants the file from (type 11). */
public class OTA2IndexBean {
    private final int type;
    private final int status;
    private final int index;

    public OTA2IndexBean(int type, int status, int index) {
        this.type = type;
        this.status = status;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }
}
