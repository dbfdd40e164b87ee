package com.tuya.smart.tuyaconfig.base.model;

/**
 * Binds a device found by its uuid (DeviceScanPresenter's model).
 */
public interface IDeviceScanModel {
    /** Looks for a device on the Wi-Fi network (ssid, password). */
    void scanWithWifi(String ssid, String password);

    /** Binds the device with the uuid into the home. */
    void bindDeviceByUuid(long homeId, String uuid);
}
