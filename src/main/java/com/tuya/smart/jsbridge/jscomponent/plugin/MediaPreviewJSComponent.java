/*
 * Opens an image address from the page in an app that can view images.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import unnamed.BridgeContext;
import unnamed.JsComponent;

/**
 * JS component "ty.mediaPreview": Shows a picture from the page in the picture viewer.
 */
public class MediaPreviewJSComponent extends JsComponent {

    public MediaPreviewJSComponent(BridgeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ty.mediaPreview";
    }

    @JavascriptInterface
    public void preview(Object url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(String.valueOf(url)), "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
