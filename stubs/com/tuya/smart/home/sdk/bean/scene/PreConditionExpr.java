// Stand-in for the Tuya SDK's PreConditionExpr (the time window of an effective period): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;


/**
 * Holds all seven time-window fields as strings, cityId included, and stores them without parsing
 * or validation.
 */
public class PreConditionExpr implements java.io.Serializable {
    private String cityName;
    private String cityId;
    private String start;
    private String end;
    private String loops;
    private String timeInterval;
    private String timeZoneId;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
