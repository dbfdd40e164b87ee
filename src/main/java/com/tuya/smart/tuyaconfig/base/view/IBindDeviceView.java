package com.tuya.smart.tuyaconfig.base.view;

/**
 * The progress of a device's activation: found, bound to the account, activated.
 */
public interface IBindDeviceView {
    void showProgressAnimation();

    /**
     * The device with this id was found.
     */
    void showDeviceFindTip(String devId);

    void showBindDeviceSuccessTip();

    void showSuccessView();
}
