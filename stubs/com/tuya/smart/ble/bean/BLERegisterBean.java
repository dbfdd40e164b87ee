// Stand-in for the Tuya BLE SDK's BLERegisterBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

public class BLERegisterBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
