/*
 * Wraps the platform switch so the checked state can be changed in code without the listener
 * firing: the listener is remembered when set, detached around setChecked and then put back.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch that can also be set without telling its listener.
 */
public class SwitchButton extends Switch {
    /**
     * Kept so setCheckedNoEvent can reattach it afterwards.
     */
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
