package com.tuya.smart.homepage.view.bean;

/**
 * A device's warning as its row shows it: the level, the time of the latest alarm and the warning's id.
 */
public class MonitorUIBean {
    private int level;
    private long timeStamp;
    private String wornId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The latest alarm's time as the caller set it; no unit is applied here.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWornId(String wornId) {
        this.wornId = wornId;
    }
}
