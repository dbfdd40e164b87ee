package com.tuya.smart.commonbiz.api.family;

/**
 * Observes the current home: a(homeId, name) when another home becomes the current one.
 */
public interface OnFamilyChangeObserver {
    void a(long homeId, String homeName);
}
