package com.tuya.smart.homepage.bean;

/**
 * Whether an item of a home shows all its functions (kept per home in the preferences).
 */
public class ShowBean {
    /**
     * The home's id, so each home keeps its own shown state.
     */
    private String homeBeanId;
    private boolean shown;

    public String getHomeBeanId() {
        return homeBeanId;
    }

    public void setHomeBeanId(String homeBeanId) {
        this.homeBeanId = homeBeanId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
