package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.R;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "ty.lifecycle": The page's first show, for the page.
 */
public class LifecycleJSComponent extends JsComponent {

    public LifecycleJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.lifecycle";
    }

    /** True the first time the page asks, false after. */
    @JavascriptInterface
    public Object isFirstShow(Object args) {
        // Read before it is switched off; in the other order the first call would already see it
        // off.
        Object first = context.getNativeComponents().invokeComponent(R.id.lifecycle_status_component,
                R.id.lifecycle_status_is_first_show_action, null);
        context.getNativeComponents().invokeComponent(R.id.lifecycle_status_component,
                R.id.lifecycle_status_first_show_off_action, null);
        return first;
    }
}
