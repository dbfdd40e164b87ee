/*
 * Holds one warning: the device id, the warning id, the time of the latest alarm and the level,
 * with a toString that lists all four.
 */
package com.tuya.smart.homepage.bean;

/**
 * A device's warning in the current home: its level, the time of the latest alarm and the warning's id.
 */
public class WarnBean {
    private String devId;
    private long id;
    private long latestWarnTime;
    private int warnLevel;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    @Override
    public String toString() {
        // E.g. WarnBean{devId=abc, id=7, latestWarnTime=0, warnLevel=1}.
        return "WarnBean{devId=" + devId + ", id=" + id + ", latestWarnTime=" + latestWarnTime + ", warnLevel="
                + warnLevel + "}";
    }
}
