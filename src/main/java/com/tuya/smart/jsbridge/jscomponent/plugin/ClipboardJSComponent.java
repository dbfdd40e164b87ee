/*
 * Puts the page's text on the system clipboard as plain text with an empty label.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "ty.clipboard": Copies the page's text to the clipboard.
 */
public class ClipboardJSComponent extends JsComponent {

    public ClipboardJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.clipboard";
    }

    @JavascriptInterface
    public void setClipboard(Object text) {
        // The clipboard service is fetched on each call and is not cached.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns null into the text "null".
        clipboard.setPrimaryClip(ClipData.newPlainText("", String.valueOf(text)));
    }
}
