// Stand-in for the Tuya SDK's SearchDeviceBean (a mesh device found by a Bluetooth scan): written from its callers in this app.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    private String macAdress;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }
}
