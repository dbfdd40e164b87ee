/*
 * Extends the platform CheckBox and adds a two-argument setChecked that applies the state through
 * the one-argument setChecked, so check listeners fire as they do on any change.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose change can be animated.
 */
public class CheckBoxWithAnim extends CheckBox {
    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
