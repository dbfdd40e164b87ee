// Stand-in for the Tuya SDK's ShareSentUserDetailBean: written from its callers in this app; filled by the cloud stand-in (FamilyCloud) through fastjson.
package com.tuya.smart.home.sdk.bean;

import java.util.List;

public class ShareSentUserDetailBean implements java.io.Serializable {
    private List<DeviceShareBean> devices;
    private String nameWithoutRemark;
    private String remarkName;

    public List<DeviceShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceShareBean> devices) {
        this.devices = devices;
    }

    public String getNameWithoutRemark() {
        return nameWithoutRemark;
    }

    public void setNameWithoutRemark(String nameWithoutRemark) {
        this.nameWithoutRemark = nameWithoutRemark;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }


}
