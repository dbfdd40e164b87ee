/*
 * A vertical stack of three text views over the camera video: a state text, an error/retry text
 * and a wake-up text. Each has a resource id, so callers can fetch it through getChildView to
 * attach listeners. setState chooses which of the lower two to show from the state number, and
 * setErrorState shows the error with its retry text whatever the state.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The state over a camera video: 0 asleep (wake up), 1 loading, 2 playing (hidden), 3 an error with retry,
 * 4 a message.
 */
public class LoadingImageView extends LinearLayout {
    private final TextView mState;
    private final TextView mError;
    private final TextView mWakeUp;

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mState = new TextView(context);
        mState.setId(R.id.tv_loading_state);
        mError = new TextView(context);
        mError.setId(R.id.tv_error);
        mWakeUp = new TextView(context);
        mWakeUp.setId(R.id.tv_wake_up);
        addView(mState);
        addView(mError);
        addView(mWakeUp);
    }

    public void setState(int state, String text) {
        // State 2 hides the whole view, but the text is still set, so it appears once another
        // state makes the view visible.
        setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        mState.setText(text);
        // Example: state 3 shows the retry text and hides wake-up, and state 0 does the reverse.
        // States 1 and 4 hide both, leaving only the state text.
        mError.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        mWakeUp.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    public void setErrorState(String error, String retry) {
        setVisibility(View.VISIBLE);
        mState.setText(error);
        // Only this method sets the retry text, so setState(3) shows whatever text was given here
        // last.
        mError.setText(retry);
        mError.setVisibility(View.VISIBLE);
        mWakeUp.setVisibility(View.GONE);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
