package com.tuya.smart.ipc.old.panelmore.bean;

/**
 * Who shared a device with the user.
 */
public class ShareInfoBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same field as getName.
     */
    public String getShareName() {
        return name;
    }
}
