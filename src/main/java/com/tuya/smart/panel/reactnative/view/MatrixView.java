package com.tuya.smart.panel.reactnative.view;

import android.graphics.PointF;

/**
 * A layer of the laser map that follows the map's pan and zoom (ScaleLayout moves all of them together).
 */
public interface MatrixView {
    /**
     * Called with the focus's move since the last step, before postScale on each step.
     */
    void postTranslate(float dx, float dy);

    /** The zoom since the gesture began, around the focal point. */
    void postScale(float scale, PointF focalPoint);
}
