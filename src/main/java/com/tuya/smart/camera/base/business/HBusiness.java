package com.tuya.smart.camera.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The camera panels' cloud requests: a camera's panel UI configuration.
 */
public class HBusiness extends Business {

    public void getCameraUIConfig(String devId, ResultListener<JSONObject> listener) {
        // API name and version 1.0, as the cloud expects them.
        ApiParams params = new ApiParams("tuya.m.ipc.panel.ui.config", "1.0");
        params.putPostData("devId", devId);
        // Both requests need a signed-in session.
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    // ---- camset: the addresses of the cloud services' pages (cloud storage, AI) ----

    public void getCloudStorageUrl(ResultListener<java.util.ArrayList<com.tuya.smart.camera.base.bean.CloudUrlBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.cloud.url.list", "1.0");
        params.setSessionRequire(true);
        // The answer is a list, and asyncArrayList parses each entry as a CloudUrlBean.
        asyncArrayList(params, com.tuya.smart.camera.base.bean.CloudUrlBean.class, listener);
    }
}
