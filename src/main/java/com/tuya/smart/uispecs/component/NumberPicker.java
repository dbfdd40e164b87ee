/*
 * Wraps the framework number wheel so that value-change callbacks receive this subclass rather
 * than the framework type. It also offers a way to block typing into the wheel.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The app's number wheel: the framework's {@link android.widget.NumberPicker}, telling its own listener of changes.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // The wrapper passes NumberPicker.this to the listener. The listener must be non-null,
        // because a value change calls it without a check.
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /** Values are turned, not typed. */
    public void disableInput() {
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so no
        // keyboard opens and values change only by scrolling or tapping.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
