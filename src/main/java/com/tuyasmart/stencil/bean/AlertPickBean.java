package com.tuyasmart.stencil.bean;

import java.util.List;

/**
 * A pick list a web page asks for: its title, the keys with their shown values, and the cancel text.
 */
public class AlertPickBean {
    /**
     * Not Serializable, unlike the other beans here, so it can't go into an Intent as a
     * Serializable.
     */
    private String title;
    private String cancelText;
    /**
     * The key and value lists are not checked against each other for size.
     */
    private List<String> rangeKeys;
    private List<String> rangeValues;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public List<String> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<String> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }
}
