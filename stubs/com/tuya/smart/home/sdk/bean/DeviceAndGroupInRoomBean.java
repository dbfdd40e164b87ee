// Stand-in for the Tuya SDK's DeviceAndGroupInRoomBean: a device (type 6) or group (5) moved into a room: written from its callers in this app.
package com.tuya.smart.home.sdk.bean;

public class DeviceAndGroupInRoomBean implements java.io.Serializable {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
