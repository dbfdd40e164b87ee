/*
 * Gives the page two toolbar actions: setting its background colour and hiding it. Each posts a
 * native navigator component action to the UI thread.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.R;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "ty.nav": The page colours or hides the toolbar.
 */
public class NavJSComponent extends JsComponent {

    public NavJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.nav";
    }

    /**
     * The colour is passed as a string in whatever format the page sends; a null colour becomes
     * "null".
     */
    @JavascriptInterface
    public void setNavBarColor(final Object color) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because views cannot be changed from the bridge's thread.
                context.getNativeComponents().invokeComponent(R.id.navigator_component,
                        R.id.navigator_set_toolbar_bg_color_action, String.valueOf(color));
            }
        });
    }

    /**
     * The args value is ignored, and the action takes no value.
     */
    @JavascriptInterface
    public void hideNavBar(Object args) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getNativeComponents().invokeComponent(R.id.navigator_component,
                        R.id.navigator_hide_toolbar_action, null);
            }
        });
    }
}
