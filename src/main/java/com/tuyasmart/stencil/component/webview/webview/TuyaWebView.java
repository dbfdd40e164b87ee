package com.tuyasmart.stencil.component.webview.webview;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * The hybrid web view that web plugins are set up with.
 */
public class TuyaWebView extends DWebView {

    /**
     * Both constructors only pass through to DWebView; the one with AttributeSet lets a layout
     * file build the view.
     */
    public TuyaWebView(Context context) {
        super(context);
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
