/*
 * A text view laid over the camera video whose look depends on a state number: setState shows the
 * stored loading message for state 0, the stored error message for state 2, and hides the view for
 * any other state. A tap anywhere on the view calls the refresh listener, if one is set. Set the
 * messages before calling setState, because it reads them at that moment.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The state over a camera video: 0 loading with a message, 2 an error (1 and others: hidden).
 */
public class CameraLoadingView extends TextView {

    public interface OnRefreshListener {
        void refresh();
    }

    private String mLoadingMsg;
    private String mErrorMsg;
    private OnRefreshListener mListener;

    public CameraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is read when the tap happens, so one set later still receives the tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.refresh();
                }
            }
        });
    }

    public void setRefrechListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setErrorTextBtnVisibility(int visibility) {
    }

    public void setLoadingMsg(String message) {
        mLoadingMsg = message;
    }

    public void setErrorMsg(String message) {
        mErrorMsg = message;
    }

    public void setState(int state) {
        setVisibility(state == 0 || state == 2 ? View.VISIBLE : View.GONE);
        // Every state except 2 sets the loading text, including the hidden ones, so that text is
        // already in place when state 0 shows the view.
        setText(state == 2 ? mErrorMsg : mLoadingMsg);
    }

    /** Full screen or not. */
    public void setFlag(boolean fullScreen) {
    }
}
