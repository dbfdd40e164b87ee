package com.tuya.smart.tuyaconfig.base.tynetall.interfaces;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

/**
 * The add-device hub's taps: a group on the left, a product on the right.
 */
public interface IHandClickCallBack {
    /**
     * Position in the left list; the receiver moves the mark.
     */
    void leftClick(int position);

    /**
     * The product chosen for pairing.
     */
    void rightClick(DeviceTypeBean bean);
}
