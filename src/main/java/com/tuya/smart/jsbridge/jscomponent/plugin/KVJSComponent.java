/*
 * Keeps page values as strings in a preferences store named "h5_kv", which is shared by set and
 * get.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;

import unnamed.BridgeContext;
import unnamed.JsComponent;
import unnamed.PreferencesHelper;

/**
 * JS component "ty.kv": Values the page keeps on the phone.
 */
public class KVJSComponent extends JsComponent {

    public KVJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.kv";
    }

    @JavascriptInterface
    public void set(Object args) {
        // set expects a JSONObject with "key" and "value"; any other argument type throws
        // ClassCastException.
        JSONObject kv = (JSONObject) args;
        new PreferencesHelper(context, "h5_kv").putString(kv.getString("key"), kv.getString("value"));
    }

    @JavascriptInterface
    public Object get(Object key) {
        // An unknown key gives null; the key is turned into a string first, so 5 reads key "5".
        return new PreferencesHelper(context, "h5_kv").getString(String.valueOf(key), null);
    }
}
