package com.tuya.smart.panel.base.bean;

/**
 * Who shared a device or group with the user: the sharer's name and phone, and the name the share is shown under.
 */
public class ShareInfoBean {
    /**
     * All three stay null until set; name is the sharer's own name, apart from shareName.
     */
    private String name;
    private String mobile;
    private String shareName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
