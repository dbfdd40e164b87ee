package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The progress of a local group change: a(device, done) a device done, b(device, done) a device failed, a(failed)
 * the end with the devices that failed.
 */
public interface IMeshOperateGroupListener {
    void a(DeviceBean deviceBean, int done);

    void a(ArrayList<MeshGroupFailBean> failDevices);

    void b(DeviceBean deviceBean, int done);
}
