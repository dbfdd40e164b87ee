package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's check box: the platform one, in the app's look.
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    /**
     * Used when inflated from a layout.
     */
    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
