package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line filled as far as the target is of the sum (the face shown of the faces to confirm).
 */
public class ProgressLine extends View {
    private final Paint paint = new Paint();
    private int sum;
    private int target;

    public ProgressLine(Context context) {
        this(context, null);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint color is opaque, with the alpha byte at ff.
        paint.setColor(0xff1082fe);
    }

    public void setSum(int sum) {
        this.sum = sum;
        invalidate();
    }

    public void setTarget(int target) {
        this.target = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while sum is 0 or less, which also keeps the division away from zero.
        if (sum > 0) {
            // Target is capped at sum: with sum 5 and target 2 on 300 px, 120 px are filled, and a
            // target of 5 or more fills it all.
            canvas.drawRect(0, 0, getWidth() * Math.min(target, sum) / (float) sum, getHeight(), paint);
        }
    }
}
