/*
 * Copies the nine values of a start matrix and an end matrix when it is built. `start()` then runs
 * a 200 ms animation whose value goes from 0 to 1. On each frame it blends every value in a
 * straight line between the two and hands the listener a new `Matrix`. On the frame where the
 * value reaches 1 it also reports the end. With no listener, the frames are computed and dropped.
 */
package com.tuya.smart.panel.reactnative.anim;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

/**
 * Moves a matrix from one value to another over a short animation, telling the listener each step.
 */
public class MatrixAnimator {

    /** Each step's matrix, then the end. */
    public interface AnimationListener {
        void onAnimationUpdate(Matrix matrix);

        void onAnimationEnd();
    }

    private final float[] from = new float[9];
    private final float[] to = new float[9];
    private AnimationListener listener;

    public MatrixAnimator(Matrix start, Matrix end) {
        // `getValues` copies into the arrays, so changing `start` or `end` after construction does
        // not affect the animation.
        start.getValues(from);
        end.getValues(to);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // For example, a scale going from 1 to 3 gives 1 + (3 − 1) × 0.5 = 2 halfway
                    // through.
                    values[i] = from[i] + (to[i] - from[i]) * fraction;
                }
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                if (listener != null) {
                    listener.onAnimationUpdate(matrix);
                    // The end is reported from inside the update, after that frame's matrix,
                    // rather than from an animator end listener.
                    if (fraction >= 1f) {
                        listener.onAnimationEnd();
                    }
                }
            }
        });
        animator.start();
    }
}
