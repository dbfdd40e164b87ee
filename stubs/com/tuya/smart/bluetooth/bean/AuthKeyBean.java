// Stand-in for the Tuya BLE SDK's AuthKeyBean: written from its callers in this app.
package com.tuya.smart.bluetooth.bean;

public class AuthKeyBean {
    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
