package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;

import unnamed.BridgeContext;
import unnamed.CommonParams;
import unnamed.JsComponent;

/**
 * JS component "appInfo": The app's information (language, system, app id) for the page.
 */
public class AppInfoJSComponent extends JsComponent {

    public AppInfoJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "appInfo";
    }

    /**
     * args is not read; the common parameters go back as a fastjson JSON tree, not as a string.
     */
    @JavascriptInterface
    public Object getAppInfo(Object args) {
        return JSON.toJSON(CommonParams.get());
    }
}
