/*
 * Draws the bar as usual and then paints getText() centred over it; setText and setPaintColor only
 * change state and call invalidate so the new label or colour is drawn.
 */
package com.tuya.smart.panel.firmware.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its text and percentage over itself.
 */
public class TextProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        // The drawn label is rebuilt on each call. For example, text "Downloading" at progress 40
        // gives "Downloading 40%", and the default empty text gives " 40%".
        return text + " " + getProgress() + "%";
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text sits vertically centred in the bar.
        canvas.drawText(getText(), getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
