/*
 * A text view holding a fixed mobile-data tip, hidden until show is called; nothing here hides it
 * again.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The tip that the video runs on mobile data.
 */
public class MobileNetworkTipLayout extends TextView {

    public MobileNetworkTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.camlive_mobile_network_tip);
        // This runs after the XML attributes are applied, so the view starts gone even if the
        // layout marks it visible.
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
