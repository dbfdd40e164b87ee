package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "ty.user": Whether a user is logged in, for the page.
 */
public class UserJSComponent extends JsComponent {

    public UserJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.user";
    }

    @JavascriptInterface
    public Object isLogin(Object args) {
        return TuyaHomeSdk.getUserInstance().isLogin();
    }
}
