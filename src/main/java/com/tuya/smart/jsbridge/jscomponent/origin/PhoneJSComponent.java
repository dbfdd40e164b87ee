/*
 * Opens the phone's dialler with a number from the page filled in. It does not place the call.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "phone": Opens the dialler with a number from the page.
 */
public class PhoneJSComponent extends JsComponent {

    public PhoneJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "phone";
    }

    @JavascriptInterface
    public void call(Object number) {
        // The argument is joined to "tel:" as-is, so 12345 gives "tel:12345" and null gives
        // "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets the start work when the bridge context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
