package com.tuya.smart.family.view;

import java.util.List;

/**
 * The page that orders a home's devices.
 */
public interface IFamilyDevicesView {
    void getFamilyDevices(List devices);

    void getFamilyDevicesFail();

    void updateFamilyDevicesListSuccess();

    /**
     * Here the code comes before the message, unlike the other failure callbacks.
     */
    void updateFamilyDevicesListFail(String errorCode, String error);
}
