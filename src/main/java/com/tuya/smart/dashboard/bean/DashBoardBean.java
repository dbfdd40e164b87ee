package com.tuya.smart.dashboard.bean;

/**
 * One value on the home page's dashboard card: what it measures and its value ("--" when unknown).
 */
public class DashBoardBean {
    private String name;
    /**
     * Held as text and shown as given, so a placeholder such as "--" fits where a number cannot.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
