package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a colour gradient whose thumb takes the chosen colour; its listener hears the progress and the
 * end of a drag.
 */
public class ColorSeekBar extends SeekBar {

    public interface ColorSeekBarListener {
        /** The progress changed. */
        void onProgressChanged(int progress);

        /** Dragging ended. */
        void onStopTrackingTouch();
    }

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any OnSeekBarChangeListener set earlier. The listener is called unchecked, so it
     * must not be null.
     */
    public void setColorSeekBarListener(final ColorSeekBarListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reported whether the change came from the user or from code.
                listener.onProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch();
            }
        });
    }

    /** The thumb shows the colour. */
    public void updateColor(int color) {
        // Only the thumb is tinted. The track is left as it is.
        setThumbTintList(ColorStateList.valueOf(color));
    }
}
