package com.tuya.smart.commonbiz.bean;

/**
 * One data point of a device as the home list shows it: its id, value, status text, name, type and icon.
 */
public interface IDpParseBean {
    String getDpId();

    Object getCurDpValue();

    /**
     * In DeviceServiceImpl only the kept value changes, and getStatus and getDisplayStatus follow
     * it.
     */
    void updateCurDpValue(Object value);

    String getStatus();

    String getDisplayStatus();

    String getName();

    String getType();

    String getIconFont();

    /** The dps (JSON) that turn a bool over. */
    String getDps();

    /** The dps (JSON) that set this data point to the value. */
    String getDps(Object value);
}
