// Stand-in for the Tuya SDK's DeviceShareBean: written from its callers in this app; filled by the cloud stand-in (FamilyCloud) through fastjson.
package com.tuya.smart.home.sdk.bean;

/**
 * Holds one device's share details as plain fields with getters and setters that store and return
 * values unchanged, with no checks.
 */
public class DeviceShareBean implements java.io.Serializable {
    private String devId;
    private boolean share;
    private String iconUrl;
    private String deviceName;
    private String room;
    private String homeName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }


}
