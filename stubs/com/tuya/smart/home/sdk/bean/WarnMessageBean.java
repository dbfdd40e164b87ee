// Stand-in for the Tuya SDK's WarnMessageBean (a warning a device raised, as pushed): written from its callers in
// this app.
package com.tuya.smart.home.sdk.bean;

public class WarnMessageBean {
    private String devId;
    private long lastProdWarnId;
    private long latestWarnTime;
    private int warnLevel;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getLastProdWarnId() {
        return lastProdWarnId;
    }

    public void setLastProdWarnId(long lastProdWarnId) {
        this.lastProdWarnId = lastProdWarnId;
    }

    public long getLatestWarnTime() {
        return latestWarnTime;
    }

    public void setLatestWarnTime(long latestWarnTime) {
        this.latestWarnTime = latestWarnTime;
    }

    public int getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(int warnLevel) {
        this.warnLevel = warnLevel;
    }
}
