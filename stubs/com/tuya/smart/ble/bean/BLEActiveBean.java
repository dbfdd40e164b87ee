// Stand-in for the Tuya BLE SDK's BLEActiveBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

public class BLEActiveBean {
    private String localKey;

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
