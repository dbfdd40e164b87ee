package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

/**
 * The cloud's AI face service of a camera: whether it is bought, and the faces a home's cameras saw.
 */
public class AIBusiness extends Business {

    /** The AI service's state for the camera (product and uuid). */
    public void getAIServiceStatue(String productId, String uuid, ResultListener<FaceServiceStatueBean> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.service.status", "1.0");
        params.putPostData("productId", productId);
        params.putPostData("uuid", uuid);
        params.setSessionRequire(true);
        asyncRequest(params, FaceServiceStatueBean.class, listener);
    }

    /** How many faces of the home wait to be confirmed: {count}. */
    public void getUnConfirmFaceCount(long homeId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.ai.face.unconfirm.count", "1.0");
        params.putPostData("homeId", homeId);
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }
}
