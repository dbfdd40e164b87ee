package com.tuya.smart.commonbiz.bean;

/**
 * One data point of a device as the home list shows it: its id, value, status text, name, type and icon.
 */
public interface IDpParseBean {
    String getDpId();

    Object getCurDpValue();

    void updateCurDpValue(Object value);

    String getStatus();

    String getDisplayStatus();

    String getName();

    String getType();

    String getIconFont();
}
