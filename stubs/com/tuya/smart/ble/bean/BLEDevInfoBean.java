// Stand-in for the Tuya BLE SDK's BLEDevInfoBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

/** The device's answer to the info query: versions, its random, its auth key (empty once bound). */
public class BLEDevInfoBean {
    public String dv;
    public String pv;
    public byte[] random;
    public String authKey;

    public String getDeviceVersionString() {
        return dv;
    }

    public String getProtocalVersionString() {
        return pv;
    }

    public byte[] getRandom() {
        return random;
    }

    public String getAuthKeyString() {
        return authKey;
    }

    @Override
    public String toString() {
        return "BLEDevInfoBean{dv=" + dv + ", pv=" + pv + "}";
    }
}
