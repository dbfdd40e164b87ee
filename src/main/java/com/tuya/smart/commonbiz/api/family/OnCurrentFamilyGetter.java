package com.tuya.smart.commonbiz.api.family;

/**
 * Gets the current home once it is known (AbsFamilyService.requestCurrentFamilyInfo).
 */
public interface OnCurrentFamilyGetter {
    /**
     * The id and name come together, as in onFamilyShift.
     */
    void onGetCurrentFamily(long homeId, String homeName);
}
