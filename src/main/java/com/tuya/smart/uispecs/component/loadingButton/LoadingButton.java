package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows that its action is under way (then it cannot be pressed again).
 */
public class LoadingButton extends Button {

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        // Enables the button again on false, whatever state it had before loading.
        setEnabled(!loading);
    }
}
