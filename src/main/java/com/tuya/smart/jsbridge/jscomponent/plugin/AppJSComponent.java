package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import unnamed.BridgeContext;
import unnamed.JsComponent;
import unnamed.UrlRouter;

/**
 * JS component "ty.app": Opens an app route or a web address from the page.
 */
public class AppJSComponent extends JsComponent {

    public AppJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.app";
    }

    @JavascriptInterface
    public void openUrl(final Object url) {
        // Routing opens screens, so it runs on the UI thread; the address goes as text, null
        // becoming "null".
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UrlRouter.open(context.getActivity(), String.valueOf(url));
            }
        });
    }
}
