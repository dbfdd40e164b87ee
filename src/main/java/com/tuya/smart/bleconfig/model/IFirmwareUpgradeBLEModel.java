package com.tuya.smart.bleconfig.model;

import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;

/**
 * A BLE device's firmware: asks the cloud for it and downloads it.
 */
public interface IFirmwareUpgradeBLEModel {
    /**
     * Asks the cloud whether the device has new firmware.
     */
    void requestUpgradeInfo(String devId, String productId);

    /**
     * Downloads the firmware that the info's gw describes.
     */
    void downloadFirmware(BLEUpgradeInfoBean info);

    void onDestroy();
}
