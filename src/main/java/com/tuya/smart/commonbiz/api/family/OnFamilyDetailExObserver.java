package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Observes the current home itself: which home it is after the home list was read, and its detail when read again.
 */
public interface OnFamilyDetailExObserver {
    /** The current home, after the home list was read. */
    void onHomeChanged(HomeBean homeBean);

    /** The current home's detail was read again (rooms, devices, groups). */
    void onHomeDetailChanged(HomeBean homeBean);
}
