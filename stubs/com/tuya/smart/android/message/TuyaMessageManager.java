// Stand-in for the Tuya SDK's message manager (TuyaHomeSdk.getMessageInstance()): written from its callers in this app; asks the
// in-memory cloud's message API and answers later on the main looper.
package com.tuya.smart.android.message;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

public class TuyaMessageManager {

    /** The page pageNo (from 1) of pageSize messages of this type, newest first. */
    public void getMessageListByMsgType(int pageNo, int pageSize, MessageType type, ITuyaDataCallback<MessageListBean> callback) {
        request(list(pageNo, pageSize, type), callback);
    }

    /** As getMessageListByMsgType, only the messages from one source (a device); the flag is not read by this stand-in. */
    public void getMessageListByMsgSrcId(int pageNo, int pageSize, MessageType type, String msgSrcId, boolean flag,
                                         ITuyaDataCallback<MessageListBean> callback) {
        ApiParams params = list(pageNo, pageSize, type);
        params.putPostData("msgSrcId", msgSrcId);
        request(params, callback);
    }

    private static ApiParams list(int pageNo, int pageSize, MessageType type) {
        ApiParams params = new ApiParams("tuya.m.msg.list", "1.0");
        params.putPostData("msgType", type.getType());
        params.putPostData("offset", (pageNo - 1) * pageSize);
        params.putPostData("limit", pageSize);
        return params;
    }

    private static void request(ApiParams params, final ITuyaDataCallback<MessageListBean> callback) {
        new Business().asyncRequest(params, MessageListBean.class, new Business.ResultListener<MessageListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MessageListBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MessageListBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }
}
