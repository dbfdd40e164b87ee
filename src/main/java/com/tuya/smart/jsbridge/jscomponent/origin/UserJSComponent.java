/*
 * Returns the logged-in user's uid, nickname and phone code to the page as a JSON object.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "user": The logged-in user for the page.
 */
public class UserJSComponent extends JsComponent {

    public UserJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "user";
    }

    @JavascriptInterface
    public Object getUserInfo(Object args) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        JSONObject info = new JSONObject();
        // With no user the object is empty ({}) instead of null, so the page should test for a
        // missing uid.
        if (user != null) {
            info.put("uid", user.getUid());
            info.put("nickName", user.getNickName());
            info.put("phoneCode", user.getPhoneCode());
        }
        return info;
    }
}
