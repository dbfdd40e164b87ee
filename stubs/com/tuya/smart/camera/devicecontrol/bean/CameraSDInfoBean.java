// Stand-in for the Tuya camera SDK's CameraSDInfoBean: written from its callers in this app. The SD card's capacity
// in kilobytes, as the camera's storage dp tells it ("total|used|free").
package com.tuya.smart.camera.devicecontrol.bean;

public class CameraSDInfoBean {
    private final String totalSpace;
    private final String usedSpace;
    private final String freeSpace;

    public CameraSDInfoBean(String storage) {
        String[] parts = storage == null ? new String[0] : storage.split("\\|");
        totalSpace = parts.length > 0 ? parts[0] : "0";
        usedSpace = parts.length > 1 ? parts[1] : "0";
        freeSpace = parts.length > 2 ? parts[2] : "0";
    }

    public String getTotalSpace() {
        return totalSpace;
    }

    public String getUsedSpace() {
        return usedSpace;
    }

    public String getFreeSpace() {
        return freeSpace;
    }
}
