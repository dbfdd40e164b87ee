/*
 * Gives the page a call that sets the container's toolbar title. The call is passed as a native
 * component action with the title turned into a string.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.R;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "navigator": The page sets the toolbar title.
 */
public class NavigatorJSComponent extends JsComponent {

    public NavigatorJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "navigator";
    }

    @JavascriptInterface
    public void setTitle(final Object title) {
        // The title is changed on the UI thread because bridge calls arrive on another thread; a
        // null title reaches the toolbar as "null".
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getNativeComponents().invokeComponent(R.id.navigator_component,
                        R.id.navigator_set_title_action, String.valueOf(title));
            }
        });
    }
}
