package com.tuya.smart.panel.base.bean;

/**
 * A row of a multi-gang switch's multi-control page: a data point, a multi-control group or a parent rule.
 */
public class MenuSwitchBean {
    /**
     * For a data point row, this is the id the group page receives.
     */
    private int id;
    private String title;
    /**
     * Shown after the title, but only on group and rule rows.
     */
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
