package com.tuya.smart.family.api.listener;

/**
 * Hears that the user left a home.
 */
public interface OnLeaveFamilyListener {
    /**
     * homeId names the home the user is no longer in.
     */
    void onFamilyLeft(long homeId);
}
