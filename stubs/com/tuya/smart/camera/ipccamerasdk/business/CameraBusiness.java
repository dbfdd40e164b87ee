// Stand-in for the Tuya camera SDK's CameraBusiness: written from its callers in this app; asks the cloud stand-in.
package com.tuya.smart.camera.ipccamerasdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;

public class CameraBusiness extends Business {

    /** How to reach the camera (P2P id, password, configuration, audio abilities). */
    public void requestCameraInfo(String devId, ResultListener<CameraInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.config.get", "2.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, CameraInfoBean.class, listener);
    }
}
