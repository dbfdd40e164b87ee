/*
 * A text view for a camera page's title. Setting the text and showing the view are separate, so a
 * title set while hidden appears once showTitleView is called.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A camera page's title over its toolbar.
 */
public class ToolBarTitleView extends TextView {

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(String title) {
        setText(title);
    }

    public void showTitleView() {
        setVisibility(View.VISIBLE);
    }
}
