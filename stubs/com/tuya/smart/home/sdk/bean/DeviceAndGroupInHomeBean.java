// Stand-in for the Tuya SDK's DeviceAndGroupInHomeBean: a device (bizType 6) or group (5) in the home's display order: written from its callers in this app.
package com.tuya.smart.home.sdk.bean;

public class DeviceAndGroupInHomeBean implements java.io.Serializable {
    private String bizId;
    private int bizType;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }


}
