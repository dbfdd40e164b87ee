package com.tuyasmart.stencil.bean;

import java.util.List;

/**
 * A data point a timer sets: its options (the values sent, rangeKeys, and their names, rangeValues) and the chosen one.
 */
public class AlarmDpBean implements java.io.Serializable {
    /**
     * A String here, unlike the int dpId of ActionBeanWrapper.
     */
    private String dpId;
    private String dpName;
    /**
     * The elements are Objects and must be serializable for the bean to serialize.
     */
    private List<Object> rangeKeys;
    private List<Object> rangeValues;
    /**
     * Both selections are indexes into the options and default to 0, the first one; with empty
     * lists, 0 points at nothing.
     */
    private int selected;
    private int realSelected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<Object> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<Object> rangeValues) {
        this.rangeValues = rangeValues;
    }

    /** The option chosen at first. */
    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /** The option chosen now. */
    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}
