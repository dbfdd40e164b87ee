/*
 * Builds a laser-map view from an inflated layout: a base map layer plus sticker, virtual-wall and
 * appointment overlays, all four registered with a ScaleLayout so one pan or zoom gesture moves
 * them together. Drawing calls for the map bitmap, paths, charging pile and marker icon, and
 * conversions between view and map coordinates, are passed straight to the base map view. The view
 * registers itself with the LaserMapManager singleton once initView has built the layout, and
 * unregisters when it leaves the window. reset() animates the map back and applies the inverse of
 * its current matrix to every overlay. While that animation runs, the inherited isAnimation flag
 * is set; when it ends, draw tasks held in the inherited pendingDrawTask queue are posted in
 * order.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.view.AppointView;
import com.tuya.smart.panel.reactnative.view.ScaleLayout;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;
import com.tuya.smart.panel.reactnative.view.sticker.StickerLayout;
import com.tuya.smart.panel.reactnative.view.virtualwall.VirtualWallLayout;

import java.util.List;

import unnamed.LaserMapManager;

public class TYRCTLaserMap extends StateBaseMap {
    private StickerLayout stickerLayout;
    private ScaleLayout scaleLayout;
    private VirtualWallLayout virtualWallLayout;

    private AppointView appointIv;

    /**
     * Base map layer; pre-scale, init state, coordinate conversion and all path, pile and icon
     * drawing are delegated to it.
     */
    private LaserMapView laserMapView;

    public TYRCTLaserMap(Context context) {
        this(context, null);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Inflating with this view as root attaches the layout's children directly under it, so
        // the findViewById lookups below search that inflated tree.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_laser_map, this);
        stickerLayout = v.findViewById(R.id.sticker_layout);
        scaleLayout = v.findViewById(R.id.panel_laser_map_scale_layout);
        virtualWallLayout = v.findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = v.findViewById(R.id.panel_laser_appoint_iv);
        laserMapView = v.findViewById(R.id.panel_laser_virtual_map_layer);
        // The resize and remove drawables are stored on the sticker layer before any sticker
        // exists; StickerLayout hands them to each sticker it creates later.
        stickerLayout.setZoomRes(R.drawable.panel_sticker_resize);
        stickerLayout.setRemoveRes(R.drawable.panel_sticker_remove);
        // Registering the map and the three overlays as MatrixViews lets the ScaleLayout drive all
        // of them from one gesture; StickerLayout in turn fans postTranslate and postScale out to
        // each of its stickers.
        scaleLayout.addMatrixView(laserMapView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(appointIv);
        setListener();
        // Registration with the shared manager, paired with the detach call in
        // onDetachedFromWindow.
        LaserMapManager.getInstance().attachMainLaserMap(this);
    }

    @Override
    public StickerLayout getStickerLayout() {
        return stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    @Override
    public float getMapPreScale() {
        return laserMapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF srcPoint) {
        return laserMapView.calculateInView(srcPoint);
    }

    @Override
    public PointF calculateXYInMap(PointF srcPoint) {
        return laserMapView.calculateXYInMap(srcPoint);
    }

    @Override
    public void requestLayout() {
        // Besides scheduling the normal layout pass, reLayout runs measure and layout at once with
        // the view's current size.
        super.requestLayout();
        reLayout();
    }

    @Override
    public boolean isInitMap() {
        return laserMapView.isInit();
    }

    /**
     * Does nothing until the view has a nonzero width and height. It measures with EXACTLY specs
     * at the current size, then lays out at the current position shifted by the padding; for
     * example left 0, top 0, padding 10 and a 300x200 size give layout(10, 10, 310, 210).
     */
    public void reLayout() {
        if (getWidth() > 0 && getHeight() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft() + getPaddingLeft(), getTop() + getPaddingTop(), getLeft() + getWidth() + getPaddingLeft(), getTop() + getHeight() + getPaddingTop());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LaserMapManager.getInstance().detachLaserMap(this);
    }

    private void setListener() {
        // onReset starts the animated reset below; onAppoint forwards the given x and y to the
        // manager together with this map.
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onReset() {
                reset();
            }

            @Override
            public void onAppoint(float x, float y) {
                LaserMapManager.getInstance().addAppoint(TYRCTLaserMap.this, x, y);
            }
        });
    }

    public void removeAllStateView() {
        // Posted, so the removal runs later on the UI thread after the current message. It clears
        // both sticker types the sticker layer can create (2 and 3), every virtual wall and the
        // appointment marker.
        post(new Runnable() {
            @Override
            public void run() {
                stickerLayout.removeAllSticker(2);
                stickerLayout.removeAllSticker(3);
                virtualWallLayout.removeAllWall();
                appointIv.remove();
            }
        });
    }

    public void reset() {
        L.d("LaserMapView", " animation is called ----");
        // The flag is raised before the animation starts and is cleared only in onAnimationEnd.
        isAnimation.set(true);
        // The inverse of the map's current image matrix is taken before the map starts resetting,
        // so it holds exactly the pan and zoom the overlays must undo. Applied to each overlay
        // below, it moves them back in step with the map.
        Matrix matrix = new Matrix();
        laserMapView.getCurrentImageMatrix().invert(matrix);
        laserMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                L.d("LaserMapView", " animation is end ----");
                // The flag is cleared before draining, so tasks posted from the queue run with the
                // animation already marked finished.
                isAnimation.set(false);
                dequeuePendingTask();
            }
        });
        stickerLayout.reset(matrix);
        virtualWallLayout.reset(matrix);
        appointIv.reset(matrix);
    }

    /**
     * Recursive drain: each call polls the head task and posts it to the UI queue. With three
     * tasks queued, three posts are made in FIFO order and the fourth call finds the queue empty,
     * logs and returns; recursion depth equals the queue length.
     */
    private void dequeuePendingTask() {
        if (pendingDrawTask.isEmpty()) {
            L.d("LaserMapView", "dequeuePendingTask finish ----");
            return;
        }

        post(pendingDrawTask.poll());
        dequeuePendingTask();
    }

    /**
     * Draw a Bitmap in the map Canvas
     */
    public void drawMap(Bitmap mapBitmap, int mapWidth, int mapHeight, PointF imageOrgPoint) {
        laserMapView.drawMap(mapBitmap, mapWidth, mapHeight, imageOrgPoint);
    }

    /**
     * Set path width
     */
    public void setPathWidth(float pathWidth) {
        laserMapView.setPathWidth(pathWidth);
    }

    /**
     * Set path color
     */
    public void setPathColor(String pathColor) {
        laserMapView.setPathColor(pathColor);
    }

    /**
     * @param pathPointList path points to draw
     */
    public void drawPath(List<PointF> pathPointList) {
        laserMapView.setPathList(pathPointList);
    }

    /**
     * Planned-route counterparts of the path setters above, forwarded to the map view's separate
     * plan path.
     */
    public void setPlanPathWidth(float pathWidth) {
        laserMapView.setPlanPathWidth(pathWidth);
    }

    public void setPlanPathColor(String pathColor) {
        laserMapView.setPlanPathColor(pathColor);
    }

    public void drawPlanPath(List<PointF> pathPointList) {
        laserMapView.setPlanPathList(pathPointList);
    }

    /**
     * Icon for the current-position marker, drawn by the map view.
     */
    public void setMarkerIcon(Bitmap icon) {
        laserMapView.setCurrentPointIcon(icon);
    }

    public void setViewSize(float width, float height) {

    }

    public void setPileIcon(Bitmap icon) {
        laserMapView.setPileIcon(icon);
    }

    public void setPilePosition(PointF position) {
        laserMapView.setPilePosition(position);
    }

    public void setMarkerPosition(PointF position) {

    }

    /**
     * Caps how far the ScaleLayout lets the map zoom in.
     */
    public void setMaxScale(float maxScale) {
        scaleLayout.setMaxScale(maxScale);
    }

}
