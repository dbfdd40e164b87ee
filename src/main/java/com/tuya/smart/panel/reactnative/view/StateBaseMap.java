/*
 * Base layout that keeps the map's overlay views (stickers, virtual walls and the marker view) in
 * map coordinates while they are drawn in view coordinates. Subclasses supply the overlay views
 * and two conversions: calculateInView from map to view, and calculateXYInMap back. The draw
 * methods turn incoming map points into view points and hand them to an overlay. While isAnimation
 * is set, their tasks are stored in pendingDrawTask instead of being posted to the UI thread. The
 * get methods read the overlays and convert their points back into map coordinates.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.sticker.StickerLayout;
import com.tuya.smart.panel.reactnative.view.virtualwall.VirtualWallLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CollectionUtils;

public abstract class StateBaseMap extends RelativeLayout {
    /**
     * Each draw method checks this flag; when it is true the draw task is queued rather than
     * posted.
     */
    public AtomicBoolean isAnimation = new AtomicBoolean(false);
    /**
     * Draw tasks held back during an animation, kept in call order; it is protected so subclasses
     * can reach it.
     */
    protected LinkedList<Runnable> pendingDrawTask = new LinkedList<>();

    public StateBaseMap(Context context) {
        this(context, null);
    }

    public StateBaseMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateBaseMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside this constructor, before a subclass's own field initializers have
        // run.
        initView();
    }

    public abstract StickerLayout getStickerLayout();

    public abstract VirtualWallLayout getWallLayout();

    public abstract AppointView getAppointIv();

    public abstract PointF calculateInView(PointF pointF);

    public abstract PointF calculateXYInMap(PointF pointF);

    public abstract boolean isInitMap();

    public abstract void initView();

    public abstract float getMapPreScale();

    public void addSticker(final int type) {
        // Posted, so the sticker is added on the UI thread after the current message, using the
        // map scale at that moment.
        post(new Runnable() {
            @Override
            public void run() {
                getStickerLayout().addSticker(type, getMapPreScale());
            }
        });
    }


    public void addVirtualWall() {
        post(new Runnable() {
            @Override
            public void run() {
                getWallLayout().addVirtualWall(getMapPreScale());
            }
        });
    }


    public void addAppointView(float x, float y) {
        // Unlike the other add and remove methods, this runs at once on the calling thread and
        // uses the drop-in animation.
        getAppointIv().addPoint(x, y, true, getMapPreScale());
    }

    public void removeAppoint() {
        post(new Runnable() {
            @Override
            public void run() {
                AppointView appointIv = getAppointIv();
                appointIv.remove();
            }
        });
    }

    public void removeSweeperRegion() {
        post(new Runnable() {
            @Override
            public void run() {
                StickerLayout stickerLayout = getStickerLayout();
                // Type 2 is the sticker type that drawSweepRegion adds and getSweepRegionPoint
                // reads.
                stickerLayout.removeAllSticker(2);
            }
        });
    }


    public void drawAppoint(final PointF point) {
        // The task converts points when it runs, so it uses the map transform current at run time,
        // not when it was queued.
        Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                // A null point clears the marker instead of placing one.
                if (point == null) {
                    getAppointIv().remove();
                    return;
                }
                PointF inView = calculateInView(point);
                // Placed without the drop-in animation that addAppointView uses.
                getAppointIv().addPoint(inView.x, inView.y, false, getMapPreScale());
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawAppoint add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            post(drawTask);
        }
    }


    public void drawSweepRegion(final List<List<PointF>> pointList) {
        Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                // convertPointInView returns null for a null or empty list, and that null is
                // passed on to the sticker layout.
                List<List<PointF>> listList = convertPointInView(pointList);
                getStickerLayout().addStickerList(2, listList, getMapPreScale());
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawSweepRegion add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            post(drawTask);
        }
    }

    public void drawVirtualArea(final List<List<PointF>> pointList) {
        Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                List<List<PointF>> inView = convertPointInView(pointList);
                // Type 3 is the same sticker type that getForbiddenZonePoint reads back.
                getStickerLayout().addStickerList(3, inView, getMapPreScale());
            }
        };
        L.d("LaserMapView", "drawVirtualArea   isAnimation====" + isAnimation.get());
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualArea add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            L.w("LaserMapView", "drawVirtualArea  directly  ---");
            post(drawTask);
        }
    }


    public void drawVirtualWall(final List<List<PointF>> pointList) {

        Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                List<List<PointF>> listListPoint = convertPointInView(pointList);
                getWallLayout().addVirtualWallList(listListPoint, getMapPreScale());
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            post(drawTask);
        }
    }

    /**
     * Returns wall points in map coordinates, or null when the layout reports none.
     */
    public List<List<PointF>> getVirtualWallPoint() {
        VirtualWallLayout tuyaWallLayout = getWallLayout();
        List<List<PointF>> virtualWallList = tuyaWallLayout.getPointInfo();
        return convertPointInMap(virtualWallList);
    }

    public List<List<PointF>> getForbiddenZonePoint() {
        StickerLayout stickerLayout = getStickerLayout();
        List<List<PointF>> pointList = stickerLayout.getPointInfo(3);
        return convertPointInMap(pointList);
    }

    public List<List<PointF>> getSweepRegionPoint() {
        StickerLayout stickerLayout = getStickerLayout();
        List<List<PointF>> pointList = stickerLayout.getPointInfo(2);

        return convertPointInMap(pointList);
    }

    /**
     * Wraps the marker's single map point in a one-element list, or returns null when no marker is
     * placed.
     */
    public List<PointF> getAppointPoint() {
        AppointView appointView = getAppointIv();
        PointF pointF = appointView.getCurrentPoint();
        if (pointF == null) {
            return null;
        }
        PointF inMap = calculateXYInMap(pointF);
        List<PointF> pointFList = new ArrayList<>();
        pointFList.add(inMap);
        return pointFList;
    }

    /**
     * Keeps the nested shape: each inner list becomes a list of the same length, with every point
     * mapped through calculateXYInMap. A null or empty outer list gives null, not an empty list.
     */
    private List<List<PointF>> convertPointInMap(List<List<PointF>> pointInfo) {
        if (CollectionUtils.isNullOrEmpty(pointInfo)) {
            return null;
        }
        List<List<PointF>> resultPointList = new ArrayList<>();
        for (List<PointF> p : pointInfo) {
            List<PointF> curPointList = new ArrayList<>();
            for (PointF point : p) {
                PointF inMap = calculateXYInMap(point);
                curPointList.add(inMap);
            }
            resultPointList.add(curPointList);
        }
        return resultPointList;
    }

    /**
     * Mirror of convertPointInMap using calculateInView, with the same null result for a null or
     * empty list.
     */
    private List<List<PointF>> convertPointInView(List<List<PointF>> pointList) {
        if (CollectionUtils.isNullOrEmpty(pointList)) {
            return null;
        }
        List<List<PointF>> resultPointList = new ArrayList<>();
        for (List<PointF> p : pointList) {
            List<PointF> curPointList = new ArrayList<>();
            for (PointF point : p) {
                PointF inView = calculateInView(point);
                curPointList.add(inView);
            }
            resultPointList.add(curPointList);
        }
        return resultPointList;
    }
}
