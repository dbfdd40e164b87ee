/*
 * A plain mutable holder with no logic, where checked is false and the other fields are null until
 * set. GroupDeviceListActivity reads getDeviceBean().getName(), getBelongRoomName() and isChecked
 * to draw each row, so deviceBean must be set before a bean reaches that list.
 */
package com.tuya.smart.panel.group.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device of the group page's list: checked when it is (to be) in the group, with its home and room.
 */
public class GroupDeviceDetailBean {
    private DeviceBean deviceBean;
    /**
     * Drives the row's checkmark; a change shows only after that page's refreshList runs.
     */
    private boolean checked;
    private String productId;
    private String belongHomeName;
    private String belongRoomName;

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

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }
}
