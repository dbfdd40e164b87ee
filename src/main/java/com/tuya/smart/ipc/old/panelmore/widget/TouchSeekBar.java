/*
 * A SeekBar that reports only at the end of a drag. setOnProgressChangedListener installs a
 * platform listener that ignores each step and forwards the progress once, when the touch is
 * released.
 */
package com.tuya.smart.ipc.old.panelmore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A slider that tells its listener the value the user let go at.
 */
public class TouchSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(View view, int progress);
    }

    public TouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        // Installs its own listener, so it replaces any listener set before through
        // setOnSeekBarChangeListener, and a later one replaces it.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress at release; only the end of a touch drag gets here.
                listener.onProgressChanged(seekBar, seekBar.getProgress());
            }
        });
    }
}
