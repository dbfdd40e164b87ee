/*
 * Adapts the framework seek bar: it keeps a step, a decimal scale, a display type and a unit. It
 * forwards the framework's change events to its own listener type, with this subclass as the
 * source. It shows the formatted value as the view's tooltip text through showFloater and
 * hideFloater.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's seek bar: the framework's, moving by a step between a minimum and a maximum; its floater shows the value
 * with its unit while it is dragged or stepped.
 */
public class SeekBar extends android.widget.SeekBar {

    public interface OnProgressChangeListener {
        /** The progress changed. */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        /** Dragging started. */
        void onStartTrackingTouch(SeekBar seekBar);

        /** Dragging ended. */
        void onStopTrackingTouch(SeekBar seekBar);
    }

    private int step = 1;
    private int scale;
    private int progressType;
    private String unit;

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStep(int step) {
        // A step below 1 becomes 1, so 0 or a negative value still moves the bar; the key
        // increment makes the arrow keys move by the same step.
        this.step = Math.max(1, step);
        setKeyProgressIncrement(this.step);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** 0 shows the value, 1 a percent. */
    public void setProgressType(int progressType) {
        this.progressType = progressType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }

    public void showFloater() {
        setTooltipText(floaterText());
    }

    public void showFloater(SeekBar seekBar) {
        // Shows the floater of the bar passed in, not the floater of this bar.
        seekBar.showFloater();
    }

    public void hideFloater() {
        setTooltipText(null);
    }

    private String floaterText() {
        // Type 1 gives the raw progress with a percent sign and drops the unit. Otherwise a
        // positive scale divides by ten to that power: with scale 1 and unit "cm", progress 255
        // gives "25.5cm" and progress 250 gives "25.0cm". A scale of 0 or below leaves the value
        // whole, so 255 gives "255cm".
        String value = progressType == 1 ? getProgress() + "%"
                : scale > 0 ? String.valueOf(getProgress() / Math.pow(10, scale)) : String.valueOf(getProgress());
        return unit == null || progressType == 1 ? value : value + unit;
    }
}
