/*
 * Shows and hides the in-page loading dialog for the page. Both calls are posted to the UI thread,
 * and their arguments are ignored.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import unnamed.BridgeContext;
import unnamed.JsComponent;
import unnamed.LoadingDialogs;

/**
 * JS component "ty.uikit": The page shows or hides the loading dialog.
 */
public class UIKitJSComponent extends JsComponent {

    public UIKitJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.uikit";
    }

    @JavascriptInterface
    public void showLoading(Object args) {
        // The dialog is attached to the bridge's current activity, so it needs that activity to be
        // present.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogs.showInPageLoading(context.getActivity());
            }
        });
    }

    @JavascriptInterface
    public void hideLoading(Object args) {
        // Hiding needs no activity; it dismisses the in-page loading dialog, and showLoading and
        // hideLoading are meant to be called in pairs.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogs.dismissInPageLoading();
            }
        });
    }
}
