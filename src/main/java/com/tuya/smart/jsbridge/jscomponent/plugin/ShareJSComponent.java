/*
 * Shares the page's text through the system share sheet as plain text.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "ty.share": Shares the page's text with another app.
 */
public class ShareJSComponent extends JsComponent {

    public ShareJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.share";
    }

    @JavascriptInterface
    public void share(Object text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, String.valueOf(text));
        // createChooser with a null title shows the system chooser every time, not a remembered
        // default app; the chooser needs NEW_TASK when the context is not an Activity.
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
