/*
 * Wraps a Chronometer that counts up from zero after each startRecordRefresh call.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;

/**
 * The running time of a recording.
 */
public class ChronometerLayout extends FrameLayout {
    private final Chronometer mChronometer;

    public ChronometerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChronometer = new Chronometer(context);
        addView(mChronometer);
    }

    public void startRecordRefresh(Context context) {
        setVisibility(View.VISIBLE);
        // Resetting the base to now makes each start count from 00:00 instead of resuming.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    public void stopRecordRefresh() {
        // This stops the count but leaves the view visible with its last time, because nothing
        // here hides it.
        mChronometer.stop();
    }
}
