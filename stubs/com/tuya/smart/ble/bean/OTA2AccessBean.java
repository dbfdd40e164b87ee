// Stand-in for the Tuya BLE SDK's OTA2AccessBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** OTA 2.0: the device's answer to the file info (type 13). */
public class OTA2AccessBean {
    private final int type;
    private final int status;
    private final int offset;

    public OTA2AccessBean(int type, int status, int offset) {
        this.type = type;
        this.status = status;
        this.offset = offset;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getOffset() {
        return offset;
    }
}
