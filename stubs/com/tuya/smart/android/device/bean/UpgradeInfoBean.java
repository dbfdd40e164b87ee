// Stand-in for the Tuya SDK's UpgradeInfoBean: written from its callers in this app.
package com.tuya.smart.android.device.bean;

/** A firmware's upgrade state: 0 up to date, 1 an upgrade is available, 2 upgrading. */
public class UpgradeInfoBean {
    private int upgradeStatus;
    private String version;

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
}
