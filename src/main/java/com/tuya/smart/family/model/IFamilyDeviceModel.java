package com.tuya.smart.family.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.List;

/**
 * A home's devices and groups: loads them in the home's order and saves that order.
 */
public interface IFamilyDeviceModel {
    void queryFamilyDevices(long homeId);

    /**
     * The list's order becomes the order saved for the home.
     */
    void sortFamilyDevices(List<DeviceAndGroupInHomeBean> list);

    void onDestroy();
}
