/*
 * Keeps process-wide state for laser maps: the main map, per-view edit flags, the current tool
 * state, and the last appoint point, sweep regions, virtual walls and virtual areas handed in.
 * Each draw method stores its data first and draws only when a main map exists and is initialised,
 * so data given early is replayed later by drawAllStateView, which runs when the main map leaves
 * edit mode. getTypePointsInfo returns copies of the main map's points for the current state, and
 * the singleton resets itself once the last map detaches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.bean.TypePointData;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaserMapManager {

    private static final String TAG = "bud";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object;
     * detachLaserMap sets it back to null.
     */
    private static volatile LaserMapManager instance;

    private String virtualAreaKey;
    private String virtualWallKey;
    private String sweepRegionKey;
    private Bitmap appointIcon;
    private List<StateBaseMap> attachedMaps;
    private StateBaseMap mainMap;
    // 按地图划分的是否在编辑的标志
    private Map<View, Boolean> editFlags;
    /**
     * Tool state: 1 appoint, 2 sweep region, 3 forbidden zone, 4 virtual wall, as used by
     * getTypePointsInfo; the default 0 matches none of them.
     */
    private int state;
    private PointF appointPoint;
    private List<List<PointF>> virtualAreaList;
    private List<List<PointF>> virtualWallList;
    private List<List<PointF>> sweepRegionList;

    public static LaserMapManager getInstance() {
        if (instance == null) {
            synchronized (LaserMapManager.class) {
                if (instance == null) {
                    instance = new LaserMapManager();
                }
            }
        }
        return instance;
    }


    private LaserMapManager() {
        this.editFlags = new HashMap<>();
        this.attachedMaps = new ArrayList<>();
    }


    public void setSweepRegionKey(String sweepRegionKey) {
        this.sweepRegionKey = sweepRegionKey;
        // Redraws the cached regions so a new key takes effect at once; nothing is drawn if the
        // main map is not ready.
        drawSweepRegion(this.sweepRegionList);
    }

    public void setVirtualAreaKey(String virtualAreaKey) {
        this.virtualAreaKey = virtualAreaKey;
        drawVirtualArea(this.virtualAreaList);
    }

    public void setVirtualWallKey(String virtualWallKey) {
        this.virtualWallKey = virtualWallKey;
        drawVirtualWall(this.virtualWallList);
    }

    public Bitmap getAppointIcon() {
        return appointIcon;
    }

    public void setAppointIcon(Bitmap appointIcon) {
        this.appointIcon = appointIcon;
    }

    public String getSweepRegionKey() {
        return sweepRegionKey;
    }

    public String getVirtualAreaKey() {
        return virtualAreaKey;
    }

    public String getVirtualWallKey() {
        return virtualWallKey;
    }

    public void setLaserMapEdit(TYRCTLaserMap view, boolean isEdit) {
        L.d(TAG, "putLaserMapEdit view=" + view + " edit=" + isEdit);
        // The main map's edit state is read before and after the update; only a change on the main
        // map from editing to not editing, e.g. true then false, triggers a full redraw.
        boolean oldStatus = isEditing(mainMap);
        editFlags.put(view, isEdit);
        boolean mainMapEditStatus = isEditing(mainMap);
        if ((oldStatus == true) && (mainMapEditStatus == false)) {
            L.d(TAG, "mainMap EXIT EDIT --- so draw all state");
            // Passing false is enough, because the main map is no longer editing at this point.
            drawAllStateView(false);
        }
    }


    public boolean isMainMap(View view) {
        return (view == mainMap);
    }


    public boolean isEditing(StateBaseMap view) {
        if (view == null) {
            return false;
        }
        // Views never flagged, or already removed on detach, count as not editing.
        Boolean editing = editFlags.get(view);
        if (editing == null) {
            return false;
        }
        return editing;
    }


    /**
     * 第一个attach的map为主地图，后面的均忽略，只处理此地图的逻辑
     */
    public void attachMainLaserMap(StateBaseMap mainMap) {
        L.i(TAG, "attachMainLaserMap is called ");
        // Only the first attached map becomes the main map; every attach is recorded in
        // attachedMaps, so the manager can tell when all maps have gone.
        if (this.mainMap == null) {
            this.mainMap = mainMap;
        }
        attachedMaps.add(mainMap);

    }


    public void detachLaserMap(StateBaseMap view) {
        L.i(TAG, "detachedLaserMap is called ");
        editFlags.remove(view);
        attachedMaps.remove(view);
        // mainMap changes only when the list empties; then the icon is recycled and the singleton
        // dropped, so the next getInstance builds a fresh manager with no data.
        if (attachedMaps.isEmpty()) {
            recycleAppointIcon();
            mainMap = null;
            instance = null;
        }
    }


    private void recycleAppointIcon() {
        if ((appointIcon != null) && (!appointIcon.isRecycled())) {
            appointIcon.recycle();
            appointIcon = null;
        }
    }


    public void setState(int state) {
        // The same value is ignored, so nothing is logged.
        if (this.state == state) {
            return;
        }
        L.i(TAG, "setState  state=" + state);
        this.state = state;
    }


    public TypePointData getTypePointsInfo() {
        if (mainMap == null) {
            return null;
        }
        if (!mainMap.isInitMap()) {
            L.w(TAG, "Map not init getTypePointsInfo do nothing");
            return null;
        }

        // Each branch wraps a deep copy of the matching main-map points, so callers can change the
        // result without touching the map; an unknown or unset state gives null.
        switch (state) {
            case 1:
                TypePointData typeAppoint = new TypePointData<PointF>();
                typeAppoint.setData(copyPoints(mainMap.getAppointPoint()));
                typeAppoint.setType(state);
                return typeAppoint;

            case 2:
                TypePointData typeSweep = new TypePointData<List<PointF>>();
                typeSweep.setData(copyPointLists(mainMap.getSweepRegionPoint()));
                typeSweep.setType(state);
                return typeSweep;

            case 3:
                TypePointData typeZone = new TypePointData<List<PointF>>();
                typeZone.setData(copyPointLists(mainMap.getForbiddenZonePoint()));
                typeZone.setType(state);
                return typeZone;

            case 4:
                TypePointData typeWall = new TypePointData<List<PointF>>();
                typeWall.setData(copyPointLists(mainMap.getVirtualWallPoint()));
                typeWall.setType(state);
                return typeWall;


            default:
                return null;
        }
    }


    public void addLaserMapRect(int state) {
        if (mainMap == null) {
            return;
        }
        if (!mainMap.isInitMap()) {
            L.w(TAG, "Map not init addLaserMapRectWithType do nothing");
            return;
        }

        // Sweep region (2) and forbidden zone (3) are added as stickers and virtual wall (4)
        // through addVirtualWall; appoint (1) and other values add nothing.
        switch (state) {
            case 2:
            case 3:
                mainMap.addSticker(state);
                break;

            case 4:
                mainMap.addVirtualWall();
                break;

            default:
                break;
        }
    }


    public int getState() {
        return state;
    }


    public void addAppoint(View view, float x, float y) {
        // An appoint is added only when the touch came from the main map, the map is ready, state
        // is 1, the main map is in edit mode and an icon is set; each failed check logs and
        // returns.
        if (view != mainMap) {
            L.w(TAG, "addAppoint but  Operation of the map is not main map  do nothing ");
            return;
        }
        if (!mainMap.isInitMap()) {
            L.w(TAG, "Map not init addAppoint do nothing");
            return;
        }
        if (state != 1) {
            L.w(TAG, "state is " + state + " addAppoint do nothing");
            return;
        }

        if (!isEditing(mainMap)) {
            L.w(TAG, "main map is not edit mode so addAppoint do nothing");
            return;
        }

        if (appointIcon == null) {
            L.w(TAG, "addAppoint Icon null  addAppoint do nothing");
            return;
        }

        mainMap.addAppointView( x, y);
    }


    public void drawAllStateView(boolean ignoreEditCheck) {
        // 如果主地图是编辑状态，先不执行重绘等动作
        if (isEditing(mainMap) && !ignoreEditCheck) {
            L.w(TAG, "drawAllStateView  mainMap is editing draw nothing ");
            return;
        }
        drawAppointView(appointPoint);
        drawSweepRegion(sweepRegionList);
        drawVirtualWall(virtualWallList);
        drawVirtualArea(virtualAreaList);
    }

    public void drawAppointView(PointF point) {
        // Stored before the readiness check so drawAllStateView can replay it later; a null point
        // is passed on to clear the appoint.
        this.appointPoint = point;

        if ((mainMap == null) || (!mainMap.isInitMap())) {
            L.w(TAG, "drawAppointView  mMainMap not init do nothing ");
            return;
        }

        if (appointPoint == null) {
            L.d(TAG, "drawAppointView  mAppoint is empty CLEAR ");
        } else {
            L.d(TAG, "drawAppointView  is called " + appointPoint.toString());
        }
        mainMap.drawAppoint(appointPoint);
    }

    public void drawVirtualWall(List<List<PointF>> lists) {
        this.virtualWallList = lists;
        if ((mainMap == null) || (!mainMap.isInitMap())) {
            L.w(TAG, "drawVirtualWall  mMainMap not init do nothing ");
            return;
        }

        // A null or empty list still reaches the map and clears the walls.
        if (CollectionUtils.isNullOrEmpty(virtualWallList)) {
            L.d(TAG, "drawVirtualWall  virtualWallList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualWall is called size=" + lists);
        }
        mainMap.drawVirtualWall(lists);
    }

    public void drawVirtualArea(List<List<PointF>> lists) {
        this.virtualAreaList = lists;
        if ((mainMap == null) || (!mainMap.isInitMap())) {
            L.w(TAG, "drawVirtualArea  mMainMap not init do nothing ");
            return;
        }
        // As with walls, a null or empty list clears the areas.
        if (CollectionUtils.isNullOrEmpty(virtualAreaList)) {
            L.d(TAG, "drawVirtualArea  virtualAreaList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualArea is called size=" + lists);
        }
        mainMap.drawVirtualArea(lists);
    }

    public void drawSweepRegion(List<List<PointF>> lists) {
        this.sweepRegionList = lists;
        if ((mainMap == null) || (!mainMap.isInitMap())) {
            L.w(TAG, "drawSweepRegion  mMainMap not init do nothing ");
            return;
        }

        // A null or empty list clears the sweep regions.
        if (CollectionUtils.isNullOrEmpty(sweepRegionList)) {
            L.d(TAG, "drawSweepRegion  sweepRegionList is empty CLEAR ");
        } else {
            L.d(TAG, "drawSweepRegion is called size=" + lists);
        }
        mainMap.drawSweepRegion(lists);
    }


    /**
     * 复制点列表，创建新的对象
     */

    private List<PointF> copyPoints(List<PointF> points) {
        // Null stays null and an empty list gives a new empty list; each point becomes a new
        // PointF with the same x and y.
        if (points == null) {
            return null;
        }
        List<PointF> list = new ArrayList<>();
        if (points.isEmpty()) {
            return list;
        }

        for (PointF point : points) {
            PointF pointF = new PointF(point.x, point.y);
            list.add(pointF);
        }
        return list;
    }


    private List<List<PointF>> copyPointLists(List<List<PointF>> list) {
        if (list == null) {
            return null;
        }
        List<List<PointF>> lists = new ArrayList<>();
        if (list.isEmpty()) {
            return lists;
        }
        // Null inner lists stay null in the copy, because copyPoints returns null for them.
        for (List<PointF> points : list) {
            List<PointF> copy = copyPoints(points);
            lists.add(copy);
        }
        return lists;
    }


}
