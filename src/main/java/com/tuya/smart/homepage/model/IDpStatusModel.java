package com.tuya.smart.homepage.model;

/**
 * Sends data points to a row's device or group.
 */
public interface IDpStatusModel {
    /**
     * @return 0 when sent; for a device -2 when it runs in another environment than the app; for a group -2 when it
     * has no device, -3 when none of its devices is online
     */
    int operateDp(String uiId, String dps);
}
