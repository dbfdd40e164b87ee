package com.tuya.smart.ipc.cloud.panel.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The cloud-storage requests of a camera: its service state.
 */
public class CameraCloudBusiness extends Business {

    /** {status}: 10002/10003 the service is on; 10001/10004/10005 there is none (never bought, expired...). */
    public void getCloudStorageStatus(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.storage.status", "1.0");
        // The camera's id goes in the post body under devId.
        params.putPostData("devId", devId);
        // The request runs only with a logged-in session.
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }
}
