package com.tuyasmart.stencil.bean;

import java.util.Map;

/**
 * What a timer sends and when, as the timer API takes it.
 */
public class DpTimerBean {
    /**
     * Values the timer sends, by string key; null until set, and the map is kept as given, not
     * copied.
     */
    private Map<String, Object> dps;
    /**
     * Kept as a string in the form the timer API takes; nothing here parses it.
     */
    private String time;

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
