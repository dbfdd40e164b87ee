/*
 * Draws three stroked circles that grow from the centre and wrap around, driven by a repeating
 * animator that feeds a fraction into onDraw. startRippleAnimation builds a fresh animator each
 * time. stopRippleAnimation cancels the animator and resets the fraction, and releaseAnimation
 * detaches and drops it.
 */
package com.tuya.smart.tuyaconfig.base.tynetfree.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search page's ripple: circles that grow from the centre while the search runs.
 */
public class RippleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x664A90E2);
    }

    public void startRippleAnimation() {
        // Drops any running animator first, so calling start twice leaves only one animator
        // invalidating the view.
        releaseAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // At fraction 0 the circles are still drawn, with radii of 0, one third and two thirds of
        // the maximum.
        fraction = 0f;
        invalidate();
    }

    public void releaseAnimation() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // Each circle is a third of a cycle apart: at fraction 0.5 the factors are 0.5, 0.833
            // and 0.167, and the modulo sends a circle that reached full size back to the centre.
            float f = (fraction + i / 3f) % 1f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
    }
}
