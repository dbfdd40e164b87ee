package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device that the automatic search found: its id, name and icon, its kind (1 EZ / auto-config, 2 single BLE, 3 LAN
 * gateway, 4 old mesh gateway, 5 BLE mesh, 6 BLE+Wi-Fi, 7 SIG mesh, 8 Zigbee sub-device), its pairing status (4097,
 * 4098, 4099), whether the user chose it, its scan data, and the device or gateway behind it.
 */
public class DeviceScanConfigBean {
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    /**
     * Holds one of the kinds 1 to 8 listed above, or 0 if never set, which matches none of them.
     */
    private int deviceType;
    /**
     * Stays 0 until set, which is none of 4097, 4098 or 4099.
     */
    private int configStatus;
    private boolean selected;
    private java.util.List<String> data;
    private String extra;
    /**
     * Both deviceBean and gwInfoBean start null, and nothing here checks that they agree with
     * deviceType.
     */
    private com.tuya.smart.sdk.bean.DeviceBean deviceBean;
    private GwInfoBean gwInfoBean;

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public java.util.List<String> getData() {
        return data;
    }

    public void setData(java.util.List<String> data) {
        // The given list is kept as it is, not copied, so later changes to it show here.
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(com.tuya.smart.sdk.bean.DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public GwInfoBean getGwInfoBean() {
        return gwInfoBean;
    }

    public void setGwInfoBean(GwInfoBean gwInfoBean) {
        this.gwInfoBean = gwInfoBean;
    }
}
