// Stand-in for the Tuya SDK's UpgradeInfoBean (one firmware of a device and its newest version): written from its callers in this app.
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean implements java.io.Serializable {
    /** 0 no new version, 1 a new version can be installed, 2 upgrading. */
    private int upgradeStatus;
    private String version;
    private String currentVersion;
    private int timeout;
    /** 0 remind, 2 forced. */
    private int upgradeType;
    private int type;
    private String typeDesc;
    private String desc;
    private long lastUpgradeTime;
    private long firmwareDeployTime;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public void setLastUpgradeTime(long lastUpgradeTime) {
        this.lastUpgradeTime = lastUpgradeTime;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public void setFirmwareDeployTime(long firmwareDeployTime) {
        this.firmwareDeployTime = firmwareDeployTime;
    }
}
