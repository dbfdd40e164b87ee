package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.List;

/**
 * A list of the catalog's products to pick one for pairing.
 */
public interface IDeviceTypeView {
    /**
     * Replaces the shown products with this list.
     */
    void updateTypeList(List<DeviceTypeBeanWrapper> list);

    void showToast(String message);

    void finishActivity();
}
