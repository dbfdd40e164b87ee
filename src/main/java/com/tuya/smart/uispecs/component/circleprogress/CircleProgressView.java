/*
 * Draws a percentage ring. The rim paint draws a full circle. The bar paint draws an arc from 12
 * o'clock, clockwise, over value percent of it. The whole-number value and a percent sign are
 * drawn at the centre. Setters only change paints, so they show at the next redraw. setValue and
 * the animated setters change value and trigger that redraw. Only one ValueAnimator writes value
 * at a time, because every new set cancels the previous one.
 */
package com.tuya.smart.uispecs.component.circleprogress;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress (0-100): a rim, a bar over it as far as the value, and the value as text in the middle;
 * the value can be animated to a target over a time.
 */
public class CircleProgressView extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * On a 0 to 100 scale; 25 sweeps a quarter circle.
     */
    private float value;
    private TimeInterpolator interpolator;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValueInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
    }

    public void setRimWidth(int width) {
        rimPaint.setStrokeWidth(width);
    }

    public void setRimShader(Shader shader) {
        rimPaint.setShader(shader);
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
    }

    public void setContourSize(float size) {
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public float getCurrentValue() {
        return value;
    }

    public void setValue(float value) {
        // Cancelled first so a running animation cannot overwrite this value on its next frame.
        if (animator != null) {
            animator.cancel();
        }
        this.value = value;
        invalidate();
    }

    public void setValueAnimated(float to, long duration) {
        // Starts from the value now shown, so retargeting mid-animation continues from wherever
        // the ring is.
        setValueAnimated(value, to, duration);
    }

    public void setValueAnimated(float from, float to, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        // Without one the animator keeps its default; the interpolator is read only here, so a
        // change applies from the next animation.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frame updates to a view no longer in a window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the path, so insetting by the wider stroke keeps both inside the
        // view: rim 8 and bar 12 on a 200 by 200 view give an oval from 12 to 188.
        float inset = Math.max(rimPaint.getStrokeWidth(), barPaint.getStrokeWidth());
        RectF bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, -90, 360 * value / 100, false, barPaint);
        // The cast truncates, so 99.9 shows 99%; the y given is the text baseline.
        canvas.drawText((int) value + "%", getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
