package com.tuya.smart.bluemesh.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The local mesh group's page: the devices in the group and those that can be added.
 */
public interface IMeshGroupDeviceListView {
    /**
     * groupDevices are in the group now; candidateDevices can be added to it.
     */
    void updateAddDeviceList(List<DeviceBean> groupDevices, List<DeviceBean> candidateDevices);

    void loadFinish();

    void finishActivity();
}
