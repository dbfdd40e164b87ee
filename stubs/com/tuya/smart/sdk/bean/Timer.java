// Stand-in for the Tuya SDK's Timer (a timer of a task as the cloud keeps it): written from its callers in this app.
package com.tuya.smart.sdk.bean;

public class Timer {
    private String timerId;
    private String loops;
    private String value;
    private String time;
    private int status;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
