// Stand-in for the Tuya SDK's GroupDeviceBean (a device that may join a group, checked when it is in it): written from its callers in this app.
package com.tuya.smart.sdk.bean;

public class GroupDeviceBean {
    private DeviceBean deviceBean;
    private boolean checked;
    private String productId;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
