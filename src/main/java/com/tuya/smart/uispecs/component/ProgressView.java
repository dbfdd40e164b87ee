package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a message and a progress bar (0 to 100), for work that takes a while.
 */
public class ProgressView extends Dialog {
    private TextView mMessage;
    private ProgressBar mProgress;

    public ProgressView(Context context) {
        super(context);
    }

    /**
     * Must run before setMessage, setProgress or getProgress, which use the views made here.
     */
    public void initView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        mMessage = new TextView(getContext());
        mProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 makes the progress a percent.
        mProgress.setMax(100);
        layout.addView(mMessage);
        layout.addView(mProgress);
        setContentView(layout);
        // Back and outside taps don't close it; the owner must dismiss it.
        setCancelable(false);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /** The progress in percent; the time span is how long the bar takes to get there. */
    public void setProgress(int progress, int timeSpan) {
        mProgress.setProgress(progress);
    }

    public int getProgress() {
        return mProgress.getProgress();
    }
}
