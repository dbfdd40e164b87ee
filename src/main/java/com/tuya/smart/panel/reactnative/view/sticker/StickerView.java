/*
 * Draws one sticker (a StickerInfo holding a bitmap and its matrix) with a dashed outline through
 * its four mapped corners. In edit mode it also draws a remove icon at the second corner and a
 * zoom icon at the fourth. Touches are handled only while the manager's state equals the sticker's
 * type. A press on the remove icon raises onRemove, a press on the zoom icon starts scaling
 * anchored at the left-top point, and a press inside the bounds starts a drag. Each move applies
 * its change to the matrix saved at press time. Pan and zoom of the whole map arrive through
 * postTranslate and postScale, with preScale tracking the last absolute scale. reset animates the
 * matrix toward itself concatenated with a given matrix. Every handled event reports onSelect to
 * the listener.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.ControlIcon;
import unnamed.DensityUtils;
import unnamed.LaserMapManager;
import unnamed.MatrixUtils;
import unnamed.StickerInfo;

public class StickerView extends AppCompatImageView {
    private static final String TAG = StickerView.class.getSimpleName();

    /**
     * A zoom step is rejected unless the scaled width and height both stay strictly above these
     * limits.
     */
    private static final float MIN_WIDTH = 10;
    private static final float MIN_HEIGHT = 10;

    /**
     * Gesture mode: 0 idle, 1 drag, 2 zoom, set on ACTION_DOWN and cleared on release.
     */
    private int mode;
    /**
     * Compared with the manager's state on every touch; a mismatch makes the view ignore the
     * event.
     */
    private int type;

    private StickerInfo sticker;

    /**
     * Control view
     */
    private ControlIcon zoomIcon, removeIcon;

    /**
     * Gesture parameter
     */
    private float downX;
    private float downY;
    private float oldDistanceX;
    private float oldDistanceY;
    /**
     * Matrix snapshot from ACTION_DOWN; every move rebuilds moveMatrix from it, so steps do not
     * accumulate rounding.
     */
    private Matrix downMatrix = new Matrix();
    private Matrix moveMatrix = new Matrix();
    /**
     * Zoom anchor read at press time; it is set to null on release and reassigned on the next zoom
     * press before it is used again.
     */
    private PointF imageOrgPoint = new PointF();

    /**
     * Draw dashed borders
     */
    private Paint borderPaint;
    private boolean isEdit = true;
    private OnStickerActionListener listener;
    /**
     * Last absolute map scale applied, so postScale can turn a new absolute scale into a relative
     * step.
     */
    float preScale = 1;
    private Path path = new Path();
    /**
     * When true, each changed layout shifts the sticker by half the free space, centering a
     * sticker placed at the origin.
     */
    private boolean mAutoLayout = true;

    public void setOnStickerActionListener(OnStickerActionListener listener) {
        this.listener = listener;
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ImageView.ScaleType.MATRIX);
        zoomIcon = new ControlIcon(context);

        removeIcon = new ControlIcon(context);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtils.dipToPx(getContext(), 1));
        // Dashes of 10 on and 5 off, starting at phase 0.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0f));
    }

    public void postTranslate(float deltaX, float deltaY) {
        sticker.getMatrix().postTranslate(deltaX, deltaY);
        invalidate();
    }

    public void postScale(float curScale, PointF focalPoint) {
        // The map scale arrives as an absolute value; only the ratio to the previous one is
        // applied. Going from 1 to 1.5 posts 1.5, then 1.5 to 2 posts 1.333, giving a total of 2.
        sticker.getMatrix().postScale(curScale / preScale, curScale / preScale, focalPoint.x, focalPoint.y);
        invalidate();
        preScale = curScale;
    }

    public void setPreScale(float preScale) {
        this.preScale = preScale;
    }

    public void reset(final Matrix matrix) {
        // The target is the current matrix with the given one post-concatenated, so the sticker
        // undergoes the same transform the map is undoing.
        Matrix newMatrix = new Matrix();
        newMatrix.set(sticker.getMatrix());
        newMatrix.postConcat(matrix);

        MatrixAnimator animator = new MatrixAnimator(sticker.getMatrix(), newMatrix);
        animator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
                sticker.setMatrix(matrix);
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // preScale returns to 1 after the reset, so the next postScale ratio is measured
                // from scale 1.
                preScale = 1;
            }
        });
        animator.start();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAutoLayout(boolean autoLayout) {
        mAutoLayout = autoLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!changed) {
            return;
        }

        if (mAutoLayout) {
            // In a 400x300 view, a 140x140 sticker is translated by (130, 80), which centers it
            // when it starts at the origin.
            sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2, (getHeight() - sticker.getHeight()) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == sticker) return;
        sticker.draw(canvas);
        // The corners are mapped through the current matrix, so the border and icons follow every
        // translate and scale.
        float[] centerPoints = MatrixUtils.getBitmapPoints(sticker.getBitmap(), sticker.getMatrix());
        float x1 = centerPoints[0];
        float y1 = centerPoints[1];
        float x2 = centerPoints[2];
        float y2 = centerPoints[3];
        float x3 = centerPoints[4];
        float y3 = centerPoints[5];
        float x4 = centerPoints[6];
        float y4 = centerPoints[7];
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x4, y4);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, borderPaint);

        // Draw icon
        if (isEdit) {
            removeIcon.draw(canvas, x2, y2);
            zoomIcon.draw(canvas, x4, y4);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a state mismatch leaves the event, and with ACTION_DOWN the rest of
        // the gesture, to the views underneath and the parent.
        if (LaserMapManager.getInstance().getState() != type) {
            return false;
        }
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (null == sticker) break;
                // Checks run in order: remove icon (only in edit mode), then zoom icon, then the
                // sticker body. A press on none of them leaves handled false, so the gesture is
                // not captured.
                if (removeIcon.isTouched(event) && isEdit) {
                    handled = true;
                    if (listener != null) {
                        listener.onRemove();
                    }
                    mode = 0;
                    break;
                }
                if (zoomIcon.isTouched(event)) {
                    handled = true;
                    mode = 2;
                    //保存点击时的状态
                    downMatrix.set(sticker.getMatrix());
                    // Scaling is anchored at the left-top point, so that corner stays fixed; the
                    // press-time x and y distances from it are the divisors for each move.
                    imageOrgPoint = sticker.getLeftTopPoint();
                    oldDistanceX = sticker.getDistanceX(event, imageOrgPoint);
                    oldDistanceY = sticker.getDistanceY(event, imageOrgPoint);
                    break;
                }
                if (isInStickerArea(sticker, event)) {
                    handled = true;
                    mode = 1;
                    downMatrix.set(sticker.getMatrix());
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                handled = true;
                if (mode == 2) {
                    //放大缩小
                    moveMatrix.set(downMatrix);
                    // The scale is the current distance over the press-time distance; dragging the
                    // handle from 100 to 150 px along x gives scaleX 1.5, applied to downMatrix.
                    float scaleX = sticker.getDistanceX(event, imageOrgPoint) / oldDistanceX;
                    float scaleY = sticker.getDistanceY(event, imageOrgPoint) / oldDistanceY;
                    moveMatrix.postScale(scaleX, scaleY, imageOrgPoint.x, imageOrgPoint.y);
                    //检测宽高最小尺寸
                    if (checkWidthHeightLimit(moveMatrix)) {
                        sticker.getMatrix().set(moveMatrix);
                        invalidate();
                    }
                } else if (mode == 1) {
                    //移动
                    moveMatrix.set(downMatrix);
                    // The offset is measured from the press point and applied to downMatrix, so
                    // each move sets an absolute position instead of adding to the last one.
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    sticker.getMatrix().set(moveMatrix);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                handled = true;
                mode = 0;
                imageOrgPoint = null;
                break;
            default:
                handled = true;
                break;
        }

        // Every handled event, each move included, calls onSelect, which keeps this sticker in
        // edit mode and in front of its siblings.
        if (handled && listener != null) {
            listener.onSelect(this);
        }
        return handled;
    }

    private boolean isInStickerArea(StickerInfo sticker, MotionEvent event) {
        return sticker.getBounds().contains(event.getX(), event.getY());
    }

    @Override
    public void setImageResource(int resId) {
        // super is not called; the bitmap lives only in StickerInfo and is drawn by onDraw through
        // the sticker's matrix.
        sticker = new StickerInfo(BitmapUtils.loadDrawableBitmap(getResources(), resId));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        sticker = new StickerInfo(bm);
    }

    public StickerInfo getSticker() {
        return sticker;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
        // postInvalidate allows the call from any thread; the redraw shows or hides the remove and
        // zoom icons.
        postInvalidate();
    }

    public void setZoomRes(int res) {
        zoomIcon.setIconRes(res);
    }

    public void setRemoveRes(int res) {
        removeIcon.setIconRes(res);
    }

    private boolean checkWidthHeightLimit(Matrix moveMatrix) {
        return sticker.getScaledWidth(moveMatrix) > MIN_WIDTH && sticker.getScaledHeight(moveMatrix) > MIN_HEIGHT;
    }

    public boolean checkSideLimit(Matrix moveMatrix) {
        // True only when the point StickerInfo.mapPoint gives for the matrix lies strictly inside
        // this view's width and height.
        PointF newPoint = sticker.mapPoint(moveMatrix);
        return newPoint.x > 0 && newPoint.y > 0 &&
                newPoint.x < getWidth() && newPoint.y < getHeight();
    }

    public List<PointF> getPointInfo() {
        // Corner order left-top, right-top, left-bottom, right-bottom matches the indexes 0 to 3
        // that StickerLayout.addStickerList reads.
        List<PointF> info = new ArrayList<>();
        info.add(sticker.getLeftTopPoint());
        info.add(sticker.getRightTopPoint());
        info.add(sticker.getLeftBottomPoint());
        info.add(sticker.getRightBottomPoint());
        return info;
    }

}
