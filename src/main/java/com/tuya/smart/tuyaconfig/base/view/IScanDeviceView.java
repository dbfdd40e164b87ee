package com.tuya.smart.tuyaconfig.base.view;

import android.graphics.Rect;

import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

/**
 * The automatic search page (FreeScanFragment): the found devices and the Wi-Fi / Bluetooth state.
 */
public interface IScanDeviceView extends IFreeScanConfigView {
    /**
     * The search found a device; rect places it on the page.
     */
    void showScanResult(DeviceScanConfigBean scanConfigBean, Rect rect);

    void updateWifiOpenView(boolean isWifiOpen);

    void updateBlueOpenView(boolean isBlueOpen);

    /**
     * Offers to switch to another Wi-Fi network.
     */
    void useOtherWifi();
}
