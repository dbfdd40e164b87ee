package com.tuya.smart.bleconfig.model;

import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;

/**
 * A BLE device's firmware: a(devId, productId) asks the cloud, a(info) downloads it.
 */
public interface IFirmwareUpgradeBLEModel {
    void a(String devId, String productId);

    void a(BLEUpgradeInfoBean info);

    void onDestroy();
}
