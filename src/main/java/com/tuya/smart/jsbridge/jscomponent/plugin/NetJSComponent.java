/*
 * Sends a cloud request described by the page and answers with either the result or an error
 * object. It builds ApiParams from the request's api name and version, requires the user's
 * session, and copies each postData entry across. It then completes the page's handler from the
 * async result listener.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.Map;

import unnamed.BridgeContext;
import unnamed.JsComponent;
import wendu.dsbridge.CompletionHandler;

/**
 * JS component "ty.net": The page's cloud requests, with the user's session.
 */
public class NetJSComponent extends JsComponent {

    public NetJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.net";
    }

    /** Sends the page's cloud request {api, version, postData} and answers the cloud's result. */
    @JavascriptInterface
    public void apiRequest(Object args, final CompletionHandler<Object> handler) {
        // args must be a JSONObject; any other type throws ClassCastException before a request is
        // made.
        JSONObject request = (JSONObject) args;
        ApiParams params = new ApiParams(request.getString("api"), request.getString("version"));
        // The request goes out with the logged-in session attached.
        params.setSessionRequire(true);
        JSONObject postData = request.getJSONObject("postData");
        if (postData != null) {
            // Missing postData sends no body fields; each present entry is copied with its key and
            // value unchanged.
            for (Map.Entry<String, Object> entry : postData.entrySet()) {
                params.putPostData(entry.getKey(), entry.getValue());
            }
        }
        // The result is parsed as a plain Object, so the page receives whatever JSON the cloud
        // returned.
        new Business().asyncRequest(params, Object.class, new Business.ResultListener<Object>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Object result, String s) {
                handler.complete(result);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Object result, String s) {
                // Failures reach the page as {errorCode, errorMsg} taken from the
                // BusinessResponse, not as null, so the page tells them apart by these keys.
                JSONObject error = new JSONObject();
                error.put("errorCode", businessResponse.getErrorCode());
                error.put("errorMsg", businessResponse.getErrorMsg());
                handler.complete(error);
            }
        });
    }
}
