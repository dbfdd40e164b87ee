/*
 * Cloud storage row offered for every camera, with no support check against the manager and no
 * current value. It shows the title and carries the message passed in.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;

/**
 * Cloud storage of the videos (1223).
 */
public class FuncVideoCloudStore extends DpFunc {

    public FuncVideoCloudStore(int msgWhat, ITuyaMqttCameraDeviceManager mqttCameraDeviceManager) {
        super(mqttCameraDeviceManager, msgWhat);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_cloud_storage;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
