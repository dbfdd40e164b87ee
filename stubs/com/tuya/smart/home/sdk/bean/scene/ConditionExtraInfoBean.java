// Stand-in for the Tuya SDK's ConditionExtraInfoBean (the extra information of a condition): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.Map;

/**
 * Holds a condition's extra settings as plain fields with no parsing or range checks. delayTime
 * stays a string, and the two maps are stored as given.
 */
public class ConditionExtraInfoBean implements java.io.Serializable {
    private String tempUnit;
    private String cityName;
    private String delayTime;
    private Map<String, String> percent;
    private Map<String, String> percent1;
    private String calType;
    private int maxSeconds;
    private long timeWindow;
    private String members;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, String> getPercent() {
        return percent;
    }

    public void setPercent(Map<String, String> percent) {
        this.percent = percent;
    }

    public Map<String, String> getPercent1() {
        return percent1;
    }

    public void setPercent1(Map<String, String> percent1) {
        this.percent1 = percent1;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public int getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }
}
