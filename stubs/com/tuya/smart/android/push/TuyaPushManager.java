// Stand-in for the Tuya SDK's push manager (TuyaHomeSdk.getPushInstance()): written from its callers in this app.
// Every call is a request to the in-memory cloud (SettingsCloud); answers arrive later on the main looper.
package com.tuya.smart.android.push;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;

public class TuyaPushManager {

    private Business business = new Business();

    public void getPushStatus(final ITuyaResultCallback<PushStatusBean> callback) {
        business.asyncRequest(new ApiParams("tuya.m.push.status.get", "1.0"), PushStatusBean.class, new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PushStatusBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PushStatusBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    public void setPushStatus(boolean open, ITuyaDataCallback<Boolean> callback) {
        ApiParams params = new ApiParams("tuya.m.push.status.set", "1.0");
        params.putPostData("isPushEnable", open ? "1" : "0");
        request(params, callback);
    }

    public void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> callback) {
        ApiParams params = new ApiParams("tuya.m.push.type.status.get", "1.0");
        params.putPostData("type", type.name());
        request(params, callback);
    }

    public void setPushStatusByType(PushType type, boolean open, ITuyaDataCallback<Boolean> callback) {
        ApiParams params = new ApiParams("tuya.m.push.type.status.set", "1.0");
        params.putPostData("type", type.name());
        params.putPostData("open", open);
        request(params, callback);
    }

    /** Registers this phone's push alias on a push channel ("vivo"...) for the logged-in user. */
    public void registerDevice(String alias, String provider, final IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.push.device.register", "1.0");
        params.putPostData("alias", alias);
        params.putPostData("provider", provider);
        request(params, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /** Answers still on their way are dropped; later calls are answered again. */
    public void onDestroy() {
        business.onDestroy();
        business = new Business();
    }

    private void request(ApiParams params, final ITuyaDataCallback<Boolean> callback) {
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }
}
