/*
 * Draws the map bitmap and its overlays (plan path, travelled path, pile and current position) as
 * a stack of MapLayer objects, all through one view transform. That transform, currentMatrix, is
 * rebuilt from innerMatrix followed by outerMatrix. drawMap sets innerMatrix to centre and fit the
 * map bitmap, and outerMatrix collects pan and zoom from postTranslate, postScale and reset.
 * calculateInView and calculateXYInMap use the same matrix and the map origin to convert between
 * map and view coordinates. Gestures are ignored until the first drawMap has run.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapLayer;
import unnamed.CollectionUtils;
import unnamed.CurrentPointLayer;
import unnamed.LaserMapManager;
import unnamed.MapLayer;
import unnamed.PathLayer;
import unnamed.PileLayer;
import unnamed.PlanPathLayer;

public class LaserMapView extends AppCompatImageView implements MatrixView {
    private static final String TAG = "LaserMapView";
    /**
     * Built from innerMatrix followed by outerMatrix. changeCurrentMatrix rebuilds it whenever
     * either changes, and every layer receives it on draw.
     */
    private Matrix currentMatrix = new Matrix();
    private Matrix innerMatrix = new Matrix();
    /**
     * Holds only the user transform; reset animates it back to identity.
     */
    private Matrix outerMatrix = new Matrix();
    /**
     * Offset added to map points before they go through currentMatrix; it is also passed to every
     * layer.
     */
    private PointF mOriginPoint;
    private boolean isMapLoadFinish;

    /**
     * Last absolute zoom from postScale, used to turn each new zoom into a step ratio.
     */
    private float preScale = 1;
    private float width;
    private float height;

    private CurrentPointLayer currentPointLayer;
    private BitmapLayer bitmapLayer;
    private PathLayer pathLayer;
    private PlanPathLayer planPathLayer;
    private PileLayer pileLayer;

    private List<MapLayer> layers;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each layer is released on detach, but the list itself is kept.
        if (!CollectionUtils.isNullOrEmpty(layers)) {
            for (MapLayer layer : layers) {
                layer.release();
            }
        }
    }

    public LaserMapView(Context context) {
        this(context, null);
    }

    public LaserMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers draw in list order, so later layers, ending with the current point, appear on
        // top.
        for (MapLayer layer : layers) {
            layer.draw(canvas, currentMatrix, outerMatrix);
        }
    }

    private void refresh() {
        // postInvalidate lets the setters be called from any thread.
        postInvalidate();
    }


    private void init() {
        // The size is read after layout, once getWidth and getHeight are set; drawMap reads them
        // again anyway.
        post(new Runnable() {
            @Override
            public void run() {
                width = getWidth();
                height = getHeight();
            }
        });
        layers = new ArrayList<>();
        bitmapLayer = new BitmapLayer();
        planPathLayer = new PlanPathLayer();
        pathLayer = new PathLayer();
        currentPointLayer = new CurrentPointLayer();
        pileLayer = new PileLayer();
        layers.add(bitmapLayer);
        layers.add(planPathLayer);
        layers.add(pathLayer);
        layers.add(pileLayer);
        layers.add(currentPointLayer);
    }

    public void setCurrentPointIcon(Bitmap bitmap) {
        currentPointLayer.setIcon(bitmap);
        refresh();
    }

    public void setPileIcon(Bitmap bitmap) {
        pileLayer.setIcon(bitmap);
        refresh();
    }

    public void setPilePosition(PointF pointF) {
        pileLayer.setPosition(pointF);
        refresh();
    }

    public void setPathList(List<PointF> pathList) {
        pathLayer.setPoints(pathList);
        if (CollectionUtils.isNullOrEmpty(pathList)) {
            // The current-position marker follows the last path point and is cleared when the path
            // is null or empty.
            currentPointLayer.setPoint((PointF) null);
        } else {
            currentPointLayer.setPoint(pathList.get(pathList.size() - 1));
        }
        refresh();
    }

    public void setPathWidth(float width) {
        pathLayer.setWidth(width);
        refresh();
    }

    public void setPathColor(String color) {
        pathLayer.setColor(color);
        refresh();
    }

    public void setPlanPathList(List<PointF> planPathList) {
        planPathLayer.setPoints(planPathList);
        refresh();
    }

    public void setPlanPathColor(String color) {
        planPathLayer.setColor(color);
        refresh();
    }

    public void setPlanPathWidth(float width) {
        planPathLayer.setWidth(width);
        refresh();
    }

    public void drawMap(Bitmap bitmap, int mapWidth, int mapHeight, PointF originPoint) {
        if (originPoint == null || bitmap == null) {
            return;
        }
        boolean isChanged = false;
        // isChanged only affects the log line below.
        if (mOriginPoint != null) {
            if (mOriginPoint.x != originPoint.x || mOriginPoint.y != originPoint.y) {
                isChanged = true;
            }
        }
        mOriginPoint = originPoint;
        // The fit uses the view size at call time, so the view must already be laid out.
        width = getWidth();
        height = getHeight();
        innerMatrix.reset();
        // Scale is 4 unless four times the map width exceeds the view width, in which case the map
        // fills the width; e.g. a 1080 view with a 400 map gives 1080/400 = 2.7, while a 200 map
        // gives 4.
        float scale = 4;
        if (mapWidth * 4f > width) {
            scale = width / mapWidth;
        }
        // Centres the map before scaling; e.g. a 1080x1920 view and a 400x300 map give a shift of
        // (340, 810). Scaling then happens about the view's pivot.
        float translateX = width / 2f - mapWidth / 2;
        float translateY = height / 2f - mapHeight / 2;
        L.i(TAG, "setBitmap is called origin=" + mOriginPoint.toString() + " width=" + mapWidth + " height=" + mapHeight + " scaleX= " + scale + " originChange= " + isChanged + " mapBytes=" + bitmap.getByteCount());
        innerMatrix.postTranslate(translateX, translateY);
        innerMatrix.postScale(scale, scale, getPivotX(), getPivotY());
        bitmapLayer.setBitmap(bitmap);
        changeCurrentMatrix();
        updateLayerOrigin();
        // isFirstLoad is true only on the first drawMap that passes the null checks, and it is
        // handed to LaserMapManager.
        boolean isFirstLoad = !this.isMapLoadFinish;
        this.isMapLoadFinish = true;
        refresh();
        LaserMapManager.getInstance().drawAllStateView(isFirstLoad);
    }

    private void updateLayerOrigin() {
        if (CollectionUtils.isNullOrEmpty(layers)) {
            return;
        }
        for (MapLayer layer : layers) {
            layer.setOrigin(mOriginPoint);
        }
    }

    @Override
    public void postTranslate(float dx, float dy) {
        if (!isMapLoadFinish) {
            return;
        }
        outerMatrix.postTranslate(dx, dy);
        changeCurrentMatrix();
        refresh();
    }

    @Override
    public void postScale(float postScale, PointF origin) {
        if (!isMapLoadFinish) {
            return;
        }
        // Applies the ratio to the last zoom about origin; e.g. going from 2 to 3 scales by 1.5.
        outerMatrix.postScale(postScale / preScale, postScale / preScale, origin.x, origin.y);
        preScale = postScale;
        changeCurrentMatrix();
        refresh();
    }

    public void reset(final MatrixAnimator.AnimationListener listener) {

        Matrix finalM = new Matrix();
        // Animates the user transform back to identity, leaving only the fit from drawMap.
        // listener must not be null, since its onAnimationEnd is called.
        MatrixAnimator animator = new MatrixAnimator(outerMatrix, finalM);
        animator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
                outerMatrix.set(matrix);
                changeCurrentMatrix();
                refresh();
            }

            @Override
            public void onAnimationEnd() {
                // Zoom restarts from 1 once the user transform is identity again.
                preScale = 1.0f;
                listener.onAnimationEnd();
            }
        });
        animator.start();
    }

    private void changeCurrentMatrix() {
        // Order matters: the fit is applied first, then the user's pan and zoom on top of it.
        currentMatrix.set(innerMatrix);
        currentMatrix.postConcat(outerMatrix);
    }

    /**
     * Returns null until a map origin is known; otherwise shifts the point by the origin and maps
     * it into the view.
     */
    public PointF calculateInView(PointF point) {
        if (mOriginPoint == null) {
            return null;
        }
        float x = point.x + mOriginPoint.x;
        float y = point.y + mOriginPoint.y;
        float[] dst = new float[]{x, y};
        currentMatrix.mapPoints(dst);
        PointF pointF1 = new PointF();
        pointF1.x = dst[0];
        pointF1.y = dst[1];
        return pointF1;

    }

    public PointF calculateXYInMap(PointF pointF) {
        float[] dst = new float[]{pointF.x, pointF.y};
        Matrix outMatrix = new Matrix();
        // If currentMatrix cannot be inverted, invert leaves outMatrix as identity, and the point
        // passes through unchanged before the origin shift.
        currentMatrix.invert(outMatrix);
        outMatrix.mapPoints(dst);
        PointF pointF1 = new PointF();
        // Undoes calculateInView's origin shift; with no origin, nothing is subtracted.
        pointF1.x = dst[0] - (mOriginPoint == null ? 0 : mOriginPoint.x);
        pointF1.y = dst[1] - (mOriginPoint == null ? 0 : mOriginPoint.y);
        return pointF1;
    }

    /**
     * Returns the live outerMatrix, so any change a caller makes to it changes the view transform.
     */
    public Matrix getCurrentImageMatrix() {
        return outerMatrix;
    }

    public float getPreScale() {
        return preScale;
    }

    public boolean isInit() {
        return isMapLoadFinish;
    }
}
