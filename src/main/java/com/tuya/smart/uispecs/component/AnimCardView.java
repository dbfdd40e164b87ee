/*
 * A FrameLayout with only the constructors for code and for XML inflation; it adds no behaviour of
 * its own to the frame.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card that reacts to a press.
 */
public class AnimCardView extends FrameLayout {

    public AnimCardView(Context context) {
        super(context);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
