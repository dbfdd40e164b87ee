// Stand-in for the Tuya BLE SDK's BLEOtaBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** The device's firmware upgrade result: 0 success, 1 failure. */
public class BLEOtaBean {
    private final int status;

    public BLEOtaBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
