/*
 * Draws one virtual wall as a dashed line between two screen points, with a delete icon at the
 * start and a resize icon at the end while in edit mode. Touches drive drawMode. A down on the
 * delete icon, the resize icon, the line, or empty space (only in mode 0) picks delete, drag-end,
 * move or draw. Moves then update the points, and up finishes the wall as mode 4. Map pan, zoom
 * and reset rewrite the endpoints directly, and the path built in onDraw is reused to hit-test the
 * line.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.ControlIcon;
import unnamed.DensityUtils;
import unnamed.LaserMapManager;

public class VirtualWallView extends AppCompatImageView {

    public static final String TAG = VirtualWallView.class.getSimpleName();

    private Paint mPaint;
    private Path mLinePath;

    private float mPathWidth;

    private ControlIcon zoomIcon;
    private ControlIcon deleteIcon;

    private String color;

    /**
     * Starts true so a freshly drawn wall shows its icons; the layout turns it off for restored
     * walls.
     */
    private boolean isEdit = true;

    /**
     * Used only to turn the line into a 100 px wide stroke outline for hit-testing, never for
     * drawing.
     */
    private Paint judgePaint;

    // Start and end points of X (screen coordinates)
    float lineStartX;
    float lineEndX;
    // Start and end points of Y (screen coordinates)
    float lineStartY;
    float lineEndY;

    /**
     * Zoom level the current endpoints belong to; scale multiplies the points by the ratio between
     * the new level and this one.
     */
    float preScale = 1f;
    Matrix matrix = new Matrix();

    private OnVirtualActionListener listener;

    public void setOnActionListener(OnVirtualActionListener listener) {
        this.listener = listener;
    }

    /**
     * Drawing mode
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    // 0: none, 2: drawing, 3: moving, 4: drawing finished, 5: deleted
    private int drawMode;

    public VirtualWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VirtualWallView(Context context) {
        this(context, null);
    }

    public VirtualWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mLinePath = new Path();

        mPaint = new Paint();

        mPathWidth = DensityUtils.dipToPx(getContext(), 1.0F);
        mPaint.setStrokeWidth(mPathWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#F5A623"));
        mPaint.setPathEffect(new DashPathEffect(new float[]{20, 10, 20, 10},0));

        judgePaint = new Paint();
        judgePaint.setStyle(Paint.Style.STROKE);
        judgePaint.setStrokeWidth(100);

        zoomIcon = new ControlIcon(getContext());
        zoomIcon.setIconRes(R.drawable.panel_sticker_resize);

        deleteIcon = new ControlIcon(getContext());
        deleteIcon.setIconRes(R.drawable.panel_sticker_remove);
    }

    public void setStartAndEnd(PointF start, PointF end) {
        if (start == null || end == null) {
            L.w(TAG, "setStartAndEnd start or end point is null");
            return;
        }

        this.lineStartX = start.x;
        this.lineStartY = start.y;
        this.lineEndX = end.x;
        this.lineEndY = end.y;
        // Points given from outside count as a finished wall, which lets the layout add further
        // walls.
        drawMode = 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float dx = Math.abs(lineStartX - lineEndX);
        float dy = Math.abs(lineStartY - lineEndY);
        // A line shorter than 5 px on both axes, such as a new wall whose points are all still 0,
        // draws neither the line nor the icons.
        if (dx < 5 && dy < 5) {
            L.w(TAG, "onDraw  --- dx=" + dx + " dy=" + dy);
            return;
        }

        //draw line to canvas
        drawLine(canvas);
        drawIcon(canvas);
    }

    public void reset(Matrix matrix) {
        final float startX = lineStartX;
        final float startY = lineStartY;
        final float endX = lineEndX;
        final float endY = lineEndY;

        MatrixAnimator matrixAnimator = new MatrixAnimator(new Matrix(), matrix);
        matrixAnimator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix_) {
                // Maps the endpoints captured before the animation on every update, not the latest
                // ones, so successive animation matrices don't compound.
                float[] points = {startX, startY, endX, endY};
                L.i(TAG, "onAnimationUpdate " + matrix_.toShortString());
                matrix_.mapPoints(points);

                lineStartX = points[0];
                lineStartY = points[1];
                lineEndX = points[2];
                lineEndY = points[3];

                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // The points now match the reset matrix, so later scale calls compute their ratios
                // from 1.
                preScale = 1;
            }
        });
        matrixAnimator.start();
    }

    public void tran(float dx, float dy) {
        // setTranslate replaces any scale left in the shared matrix by an earlier scale call.
        matrix.setTranslate(dx, dy);
        float[] points = {lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(points);

        lineStartX = points[0];
        lineStartY = points[1];
        lineEndX = points[2];
        lineEndY = points[3];
        invalidate();
    }

    public void scale(float preScale, PointF coef) {
        if (mLinePath == null) {
            return;
        }

        // Example: with stored preScale 1, a call with 1.5 scales by 1.5 around coef. A following
        // call with 2 scales by 2/1.5, about 1.33, so the total stays 2 relative to level 1.
        matrix.setScale(preScale / this.preScale, preScale / this.preScale, coef.x, coef.y);
        float[] points = {lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(points);

        lineStartX = points[0];
        lineStartY = points[1];
        lineEndX = points[2];
        lineEndY = points[3];
        this.preScale = preScale;
        invalidate();
    }

    /**
     * Draw icon
     */
    private void drawIcon(Canvas canvas) {
        if (!isEdit) {
            return;
        }
        deleteIcon.draw(canvas, lineStartX, lineStartY);
        zoomIcon.draw(canvas, lineEndX, lineEndY);
    }

    /**
     * draw a line
     */
    private void drawLine(Canvas canvas) {
        Path path = new Path();
        path.moveTo(lineStartX, lineStartY);
        path.lineTo(lineEndX, lineEndY);

        // Kept so downInLine tests against the line as last drawn. Before the first draw it is the
        // empty path from init, so nothing hits it.
        mLinePath = path;
        canvas.drawPath(path, mPaint);
    }

    public boolean downInLine(float x, float y) {
        if (mLinePath == null) {
            return false;
        }

        RectF rectSrc = new RectF();

        Path renderPath = new Path();

        // With stroke width 100 the outline covers about 50 px on each side of the line, giving a
        // wide touch target.
        judgePaint.getFillPath(mLinePath, renderPath);
        renderPath.computeBounds(rectSrc, true);
        Region region = new Region();

        // Region.setPath needs a clip region. The path's own bounds are used so the whole outline
        // is kept, with coordinates truncated to int.
        region.setPath(renderPath, new Region((int) rectSrc.left, (int) rectSrc.top,
                (int) rectSrc.right, (int) rectSrc.bottom));

        L.w(TAG, "--downInLine----" + region.contains((int) x, (int) y));

        return region.contains((int) x, (int) y);
    }

    public void setEdit(boolean edit, boolean refreshNow) {
        // Does nothing when the value is unchanged, which avoids a redraw each time the layout
        // deselects every wall.
        if (edit == isEdit) {
            return;
        }

        this.isEdit = edit;
        if (refreshNow) {
            postInvalidate();
        }

        L.i(TAG, "setEdit edit=" + edit);
    }

    /**
     * Last touch position. In move mode each event shifts both endpoints by the change since this
     * position, and then the position is updated.
     */
    float downX;
    float downY;

    public void setColor(String color) {
        this.color = color;
        mPaint.setColor(Color.parseColor(color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touches are handled only in map state 4
        int state = LaserMapManager.getInstance().getState();
        if (state != 4) {
            // Returning false lets the touch fall through to the walls below and to the layout.
            return false;
        }

        boolean handledTouch = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (deleteIcon.isTouched(event)) {
                    if (listener != null && isEdit) {
                        listener.onWallDeleted();
                    }

                    drawMode = 5;
                    // Returns before onWallSelected, so a down never selects a wall; selection
                    // comes with the following move or up.
                    return true;

                } else if (zoomIcon.isTouched(event)) {
                    // The start stays fixed and the following moves set only the end point, which
                    // resizes the wall.
                    drawMode = 2;
                    return true;

                } else if (downInLine(event.getX(), event.getY())) {
                    drawMode = 3;
                    return true;

                } else if (drawMode == 0) {
                    lineStartX = event.getX();
                    lineStartY = event.getY();
                    drawMode = 2;

                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawMode == 2 || drawMode == 0) {
                    lineEndX = event.getX();
                    lineEndY = event.getY();

                    float dx = Math.abs(lineStartX - lineEndX);
                    float dy = Math.abs(lineStartY - lineEndY);
                    // Example: a start of (100,100) and a move to (103,102) give dx 3 and dy 2, so
                    // the wall drops back to mode 0 instead of drawing.
                    if (dx < 5 && dy < 5) {
                        L.w(TAG, "ACTION_MOVE  too nearly--- so reset NONE");
                        drawMode = 0;
                    } else {
                        drawMode = 2;
                        invalidate();
                    }
                } else if (drawMode == 3) {
                    lineStartX = lineStartX + (event.getX() - downX);
                    lineStartY = lineStartY + (event.getY() - downY);
                    lineEndX = lineEndX + (event.getX() - downX);
                    lineEndY = lineEndY + (event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();

                    invalidate();
                }
                handledTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                // Mode 0 stays 0, so a too-short drag leaves the wall blank, and mode 5 stays
                // after a delete.
                if (drawMode != 0 && drawMode != 5) {
                    drawMode = 4;
                }
                handledTouch = true;
                break;
            default:
                handledTouch = true;
                break;
        }

        // Every handled move, up or other action makes this wall the edited one through the
        // layout.
        if (handledTouch && listener != null) {
            listener.onWallSelected(this);
        }
        return handledTouch;
    }

    public List<PointF> getStartAndEndPoint() {
        // Returns new points, start then end, in the two-point shape that addVirtualWallList
        // accepts.
        List<PointF> result = new ArrayList<>();

        result.add(new PointF(lineStartX, lineStartY));
        result.add(new PointF(lineEndX, lineEndY));

        return result;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setPreScale(float preScale) {
        this.preScale = preScale;
    }
}
