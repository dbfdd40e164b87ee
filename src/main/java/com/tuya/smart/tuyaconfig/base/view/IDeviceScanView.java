package com.tuya.smart.tuyaconfig.base.view;

/**
 * The page where a device's IMEI/UUID is entered or scanned (DeviceScanActivity), as DeviceScanPresenter drives it.
 */
public interface IDeviceScanView {
    void hideLoading();

    /**
     * The device with this id was bound.
     */
    void gotoSucc(String devId);

    void updateUUid(String uuid);

    void updateConfirm();
}
