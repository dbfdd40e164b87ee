package com.tuya.smart.dashboard.api;

/**
 * What the home page's dashboard hears from the family pages.
 */
public abstract class AbsDashboardService {

    /** The current home's location changed (its names in Chinese, English, the weather service's own and its code). */
    public abstract void onFamilyLocationChanged(double latitude, double longitude, String cnName, String enName,
                                                 String owName, String codName);
}
