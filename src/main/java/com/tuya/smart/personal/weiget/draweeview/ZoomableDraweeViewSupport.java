/*
 * Draws a Fresco image magnified around a focus point. A two-finger pinch reaches the scale
 * detector, whose onScale multiplies the current scale by the gesture's factor and passes the
 * result to zoomTo. zoomTo clamps the scale, stores the focus point and invalidates, so onDraw
 * repaints under a scaled canvas. Touches also go to an optional tap detector that setTapListener
 * creates, and while the scale is above 1 the parent can be told not to intercept them. The
 * long-press flag is stored so that a tap detector created later still picks it up.
 */
package com.tuya.smart.personal.weiget.draweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco picture that zooms with two fingers (from 1x to 4x) and by its tap listener.
 * While zoomed in it may keep its parent from taking its touches.
 */
public class ZoomableDraweeViewSupport extends SimpleDraweeView {
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    /**
     * When false and the view is zoomed above 1x, each touch asks the parent to stop intercepting,
     * so the parent cannot take over the gesture.
     */
    private boolean allowTouchInterceptionWhileZoomed = true;
    /**
     * Kept in a field because the tap detector may not exist yet; setTapListener copies it into
     * each new detector.
     */
    private boolean longpressEnabled = true;
    /**
     * Stays within 1 to 4 once zoomTo has run; 1 means unzoomed.
     */
    private float scale = 1f;
    private float focusX;
    private float focusY;

    public ZoomableDraweeViewSupport(Context context) {
        this(context, null);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors multiply the scale rather than add to it: at 2x a factor of 1.5
                // asks for 3x, and at 3x the same factor asks for 4.5x, which zoomTo clamps to 4.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        // Replaces any earlier detector, so only the latest listener receives taps.
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    public float getScale() {
        return scale;
    }

    /** Zooms to the scale (1x to 4x) around the point. */
    public void zoomTo(float newScale, float x, float y) {
        // Clamps the scale to the range 1 to 4, so 0.5 becomes 1 and 6 becomes 4.
        scale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        focusX = x;
        focusY = y;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap can be recognised from the same
        // event stream.
        scaleDetector.onTouchEvent(event);
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        if (scale > 1f && !allowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always claims the event, so the later events of the gesture keep arriving here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the zoom transform to this draw only, so the canvas goes back
        // unscaled to whatever draws after this view.
        int saved = canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
