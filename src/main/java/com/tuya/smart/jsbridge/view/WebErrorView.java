package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tuya.smart.jsbridge.R;

/**
 * The page shown when a web page could not be loaded, with its "reload" link (error_content_ly, reload_tv).
 */
public class WebErrorView extends FrameLayout {

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's root is added as this view's child.
        LayoutInflater.from(context).inflate(R.layout.jsbridge_web_error_view, this, true);
    }
}
