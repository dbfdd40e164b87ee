/*
 * Holds the map layers (`MatrixView`s) and one zoom factor kept between 1 and `maxScale`. Each
 * event first passes through `onInterceptTouchEvent`, which feeds the tap detector and takes over
 * the stream once a second finger is down. After that, `onTouchEvent` drives the pinch detector.
 * Each pinch step pans every layer by how far the focus moved, then applies the zoom factor around
 * the focus. A double tap resets the factor and calls `onReset`, and a long press reports its
 * position.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The laser map's frame: two fingers zoom (up to the max scale) and move all its matrix views together; a double tap
 * asks for a reset, a long press for an appointment point. Other touches go to the layers (stickers, walls).
 */
public class ScaleLayout extends FrameLayout {

    /** A reset or an appointment point asked by a gesture. */
    public interface ActionListener {
        void onReset();

        void onAppoint(float x, float y);
    }

    private final List<MatrixView> matrixViews = new ArrayList<>();
    private ActionListener actionListener;
    /**
     * Upper bound for `scale`; it can be changed with `setMaxScale`.
     */
    private float maxScale = 4f;
    /**
     * Carries over from one pinch to the next and is set back to 1 only by a double tap.
     */
    private float scale = 1f;
    private float lastFocusX;
    private float lastFocusY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ScaleLayout(Context context) {
        this(context, null);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Starting from the current focus makes the first step's pan zero, so a new pinch
                // does not jump.
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Kept between 1 and `maxScale`: 3.5 × 1.2 = 4.2 becomes 4, and 1 × 0.8 = 0.8
                // becomes 1.
                scale = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                PointF focal = new PointF(detector.getFocusX(), detector.getFocusY());
                for (MatrixView view : matrixViews) {
                    // The translation comes first, so moving two fingers without spreading them
                    // still pans the layers.
                    view.postTranslate(detector.getFocusX() - lastFocusX, detector.getFocusY() - lastFocusY);
                    view.postScale(scale, focal);
                }
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only the local factor is reset here; the layers' matrices are not touched.
                scale = 1f;
                if (actionListener != null) {
                    actionListener.onReset();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onAppoint(e.getX(), e.getY());
                }
            }
        });
    }

    public void addMatrixView(MatrixView view) {
        matrixViews.add(view);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Intercepts only while more than one finger is down, so single-finger drags still reach
        // the stickers and walls.
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skips `ACTION_DOWN` because `onInterceptTouchEvent` already passed it to the tap
        // detector; feeding it twice would repeat the down.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
