package com.tuya.smart.family.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.List;

/**
 * A home's devices and groups: a(homeId) load them in the home's order, a(list) save that order.
 */
public interface IFamilyDeviceModel {
    void a(long homeId);

    void a(List<DeviceAndGroupInHomeBean> list);

    void onDestroy();
}
