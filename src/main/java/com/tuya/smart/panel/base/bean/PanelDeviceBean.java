package com.tuya.smart.panel.base.bean;

/**
 * A device's switch data point offered by the device chooser, with the device's room.
 */
public class PanelDeviceBean implements java.io.Serializable {
    /**
     * Public fields and Serializable, so the chosen device can be passed whole in an Intent extra;
     * the getters read these same fields.
     */
    public String devId;
    public String name;
    public int dpId;
    public String dpName;
    public String roomName;
    public long time;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public int getDpId() {
        return dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getTime() {
        return time;
    }
}
