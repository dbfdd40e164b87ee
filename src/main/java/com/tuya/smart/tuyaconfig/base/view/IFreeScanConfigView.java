package com.tuya.smart.tuyaconfig.base.view;

/**
 * A page that binds the devices found by the automatic search and shows each one's result.
 */
public interface IFreeScanConfigView {
    /**
     * deviceConfigId names the found device whose binding ended.
     */
    void updateDeviceConfigStatus(String deviceConfigId, boolean isConfigSuccess);

    void updateDeviceName(String deviceConfigId, String deviceName);

    void showLoading();

    void hideLoading();
}
