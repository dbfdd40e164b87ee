package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with an icon beside it (its compound drawable).
 */
public class DrawableTextView extends TextView {

    /**
     * Adds nothing to TextView; the icon is its compound drawable.
     */
    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
