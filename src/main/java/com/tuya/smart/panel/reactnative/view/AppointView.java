/*
 * Shows one marker bitmap at a chosen spot over the map and keeps it in step with the map's pan
 * and zoom. addPoint places the marker, either directly or by animating it down from the top edge,
 * and sets isEdit so onDraw paints it. Gesture calls to postTranslate and postScale, and the
 * animated reset, change both allMatrix, which positions the bitmap, and outerMatrix, which holds
 * only the movement since placement. getCurrentPoint uses outerMatrix to report where the placed
 * point now sits. remove clears both matrices and the point.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;

import unnamed.LaserMapManager;

public class AppointView extends AppCompatImageView implements MatrixView {
    private static final String TAG = "AppointView";
    /**
     * Last absolute scale seen. postScale divides by it to get the step to apply, so it must match
     * the map's current scale when a point is placed.
     */
    private float preScale = 1;
    private int width;
    private int height;
    private boolean isEdit;
    private PointF mPointF;

    public AppointView(Context context) {
        this(context, null);
    }

    public AppointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places the marker by mapping the origin to the marker point in view coordinates, including
     * any later pan, zoom or reset.
     */
    private Matrix allMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * Holds only the transforms applied after addPoint, so mapping the stored point through it
     * gives the marker's current position.
     */
    private Matrix outerMatrix = new Matrix();


    @Override
    protected void onDraw(Canvas canvas) {
        if (!isEdit) {
            return;
        }
        // The icon is drawn with its bottom-centre on the mapped point; e.g. a 40x60 icon at (100,
        // 200) is drawn from (80, 140).
        float[] point = new float[]{0, 0};
        allMatrix.mapPoints(point);
        float x = point[0] - width / 2;
        float y = point[1] - height;
        canvas.drawBitmap(bitmap, x, y, null);
    }

    /**
     * 添加点
     *
     * @param preScale 填充图片的scale值
     */
    public void addPoint(float x, float y, boolean needAnim, float preScale) {
        // Without an icon from LaserMapManager nothing is placed and the previous state is kept.
        if ((bitmap = LaserMapManager.getInstance().getAppointIcon()) == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        outerMatrix.reset();
        mPointF = new PointF();
        this.preScale = preScale;
        mPointF.x = x;
        mPointF.y = y;
        isEdit = true;
        if (needAnim) {
            Matrix start = new Matrix();
            // The animation runs from (x, 0) to (x, y), so the marker slides down from the top of
            // the view to its spot.
            start.setTranslate(mPointF.x, 0);
            Matrix end = new Matrix();
            end.setTranslate(mPointF.x, mPointF.y);
            MatrixAnimator animator = new MatrixAnimator(start, end);
            animator.setAnimationListener(new MatrixAnimator.AnimationListener() {
                @Override
                public void onAnimationUpdate(Matrix matrix) {
                    allMatrix.set(matrix);
                    invalidate();
                }

                @Override
                public void onAnimationEnd() {

                }
            });
            animator.start();
        } else {
            allMatrix.setTranslate(mPointF.x, mPointF.y);
            invalidate();
        }
    }

    public void reset(Matrix innerMatrixll) {
        Matrix finalM = new Matrix();
        finalM.set(allMatrix);
        // The target is the current placement followed by the given matrix. outerMatrix takes the
        // same matrix at once, so getCurrentPoint already reports the final position.
        finalM.postConcat(innerMatrixll);
        outerMatrix.postConcat(innerMatrixll);

        MatrixAnimator animator = new MatrixAnimator(allMatrix, finalM);
        animator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
                allMatrix.set(matrix);
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // The map is back at its base scale once the reset finishes, so later postScale
                // steps start from 1.
                preScale = 1.0f;
            }
        });
        animator.start();
    }

    /**
     * 把填充点抹除
     */
    public void remove() {
        isEdit = false;
        allMatrix.reset();
        outerMatrix.reset();
        mPointF = null;
        invalidate();
    }


    public PointF getCurrentPoint() {
        if (mPointF == null) {
            return null;
        }
        float[] currentPoint = new float[]{mPointF.x, mPointF.y};
        outerMatrix.mapPoints(currentPoint);
        PointF pointF = new PointF(currentPoint[0], currentPoint[1]);
        return pointF;
    }

    @Override
    public void postTranslate(float dx, float dy) {
        allMatrix.postTranslate(dx, dy);
        outerMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public void postScale(float postScale, PointF origin) {
        // Scales by the ratio to the last scale; e.g. preScale 2 and postScale 3 scale by 1.5
        // about origin.
        allMatrix.postScale(postScale / preScale, postScale / preScale, origin.x, origin.y);
        outerMatrix.postScale(postScale / preScale, postScale / preScale, origin.x, origin.y);
        preScale = postScale;
        invalidate();
    }
}
