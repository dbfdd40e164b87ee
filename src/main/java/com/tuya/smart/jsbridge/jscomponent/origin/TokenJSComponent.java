/*
 * Asks the cloud for a token through JsBridgeBusiness and answers the page asynchronously through
 * its completion handler. The args value is ignored.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import unnamed.BridgeContext;
import unnamed.JsBridgeBusiness;
import unnamed.JsComponent;
import wendu.dsbridge.CompletionHandler;

/**
 * JS component "token": Gets the user's H5 token from the cloud for the page.
 */
public class TokenJSComponent extends JsComponent {

    public TokenJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "token";
    }

    @JavascriptInterface
    public void getToken(Object args, final CompletionHandler<Object> handler) {
        // The request is asynchronous, and the handler is completed later from one of the two
        // listener callbacks.
        new JsBridgeBusiness().requestToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject token, String s) {
                // The token JSONObject goes back to the page unchanged.
                handler.complete(token);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject token, String s) {
                // On failure the page receives null, with no error code or message, so the page
                // can only test for a missing token.
                handler.complete(null);
            }
        });
    }
}
