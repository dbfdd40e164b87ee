package com.tuya.smart.commonbiz.api.family;

/**
 * Observes the current home: told when another home becomes the current one.
 */
public interface OnFamilyChangeObserver {
    /**
     * Sub-interfaces add the home list, removal and detail news; this method covers only a change
     * of current home.
     */
    void onFamilyShift(long homeId, String homeName);
}
