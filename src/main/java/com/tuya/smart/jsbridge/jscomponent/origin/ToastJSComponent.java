/*
 * Shows a toast with the page's text. The value is turned into a string, so null shows "null".
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import unnamed.BridgeContext;
import unnamed.JsComponent;
import unnamed.ToastUtils;

/**
 * JS component "toast": Shows a toast for the page.
 */
public class ToastJSComponent extends JsComponent {

    public ToastJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "toast";
    }

    @JavascriptInterface
    public void showToast(final Object text) {
        // Toasts must be shown on the UI thread, and bridge calls arrive on another thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, String.valueOf(text));
            }
        });
    }
}
