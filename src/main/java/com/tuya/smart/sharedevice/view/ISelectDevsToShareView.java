package com.tuya.smart.sharedevice.view;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Choosing devices of the current home to share.
 */
public interface ISelectDevsToShareView {
    /**
     * Gets the home whose devices are listed; it may be null.
     */
    void updateDeviceShareList(HomeBean homeBean);
}
