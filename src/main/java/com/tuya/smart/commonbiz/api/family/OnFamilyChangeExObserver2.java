package com.tuya.smart.commonbiz.api.family;

/**
 * Observes also the current home's detail and name.
 */
public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {
    /** The current home's detail changed (rooms, devices, location). */
    void onFamilyDetailChanged();

    /** The current home was renamed. */
    void onFamilyNameChanged(String homeName);
}
