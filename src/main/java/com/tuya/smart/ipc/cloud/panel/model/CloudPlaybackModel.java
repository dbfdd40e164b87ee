/*
 * Asks the server for the camera's cloud storage state and posts the answer to the handler under
 * MSG_SERVICE_STATUS. On success the payload is the integer status field; on failure it is the
 * error code and message.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * A camera's cloud playback: first whether the camera has the cloud storage service.
 */
public class CloudPlaybackModel extends BaseCloudModel {
    public static final int MSG_SERVICE_STATUS = 2081;

    public CloudPlaybackModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    public void queryServiceStatus() {
        mCameraBusiness.getCloudStorageStatus(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                resultError(MSG_SERVICE_STATUS, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // getIntValue yields 0 when "status" is absent. The presenter's default branch
                // then treats 0 as having no service.
                resultSuccess(MSG_SERVICE_STATUS, bizResult.getIntValue("status"));
            }
        });
    }
}
