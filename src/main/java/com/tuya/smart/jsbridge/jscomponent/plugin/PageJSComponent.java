package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.R;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "ty.page": The page goes back.
 */
public class PageJSComponent extends JsComponent {

    public PageJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.page";
    }

    /** Back one page in the web view, or leaves the container on its first page. */
    @JavascriptInterface
    public void back(Object args) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks the web view to go back one page (-1); any answer but true means it could
                // not, so the activity is finished.
                if (!Boolean.TRUE.equals(context.getNativeComponents().invokeComponent(R.id.webview_component,
                        R.id.webview_go_page_action, -1))) {
                    context.getActivity().finish();
                }
            }
        });
    }
}
