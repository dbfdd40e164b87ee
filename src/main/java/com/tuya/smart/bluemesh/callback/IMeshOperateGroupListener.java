package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The progress of a local group change: a device done, a device failed, and the end with the devices that failed.
 */
public interface IMeshOperateGroupListener {
    void onOperateSuccess(DeviceBean deviceBean, int done);

    /**
     * failDevices holds the devices the change did not reach.
     */
    void onOperateFinish(ArrayList<MeshGroupFailBean> failDevices);

    void onOperateFail(DeviceBean deviceBean, int done);
}
