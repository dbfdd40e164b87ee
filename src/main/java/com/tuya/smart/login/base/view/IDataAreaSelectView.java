package com.tuya.smart.login.base.view;

import com.tuya.smart.android.user.bean.Region;

/**
 * The data-centre choice: the data centres found, the devices checked, the switch.
 */
public interface IDataAreaSelectView {
    void showRegionData(Region region);

    /** state 2: the devices are served in the new data centre, 1: they are not. */
    void onServiceResult(String deviceIds, int state);

    /**
     * The chosen data centre is now in use. The page returns it to its opener.
     */
    void switchRegionSuc();

    void switchRegionError(String error);
}
