/*
 * A full-screen top bar of three equal-width icon buttons (back, sound and clarity) made by
 * ChildViews. It sets no click handling, so callers fetch each button by its id through
 * getChildView and attach their own listeners.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The full-screen top bar: back to portrait, sound and clarity.
 */
public class CameraFullToolBar extends LinearLayout {

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ChildViews.add(this, R.id.camera_toolbar_back, R.drawable.tysmart_back_white, "back");
        ChildViews.add(this, R.id.camera_full_mute, R.drawable.camera_mute, "sound");
        ChildViews.add(this, R.id.camera_full_clarity, R.drawable.camera_operation_ptz_selector, "clarity");
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
