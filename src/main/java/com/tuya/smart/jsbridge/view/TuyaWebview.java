package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * The web container's web view: a dsbridge web view whose pages call the JS components by name.
 */
public class TuyaWebview extends TuyaWebView {

    public TuyaWebview(Context context) {
        super(context);
        // JavaScript is turned on in both constructors, since pages reach the JS components only
        // through scripts.
        getSettings().setJavaScriptEnabled(true);
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
