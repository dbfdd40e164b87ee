package com.tuya.smart.panel.reactnative.manager;

import android.graphics.PointF;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.reactnative.bean.TypePointData;

import java.util.List;

import unnamed.LaserMapManager;

/**
 * The laser map's edits for the panel's JS side ("TYRCTLaserManager"): the edit state (1 appointment, 2 sweep region,
 * 3 forbidden zone, 4 virtual wall), a new region or wall on the main map, and the points of the state's edits.
 */
public class TYRCTLaserManager extends ReactContextBaseJavaModule {

    public TYRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTLaserManager";
    }

    /**
     * Runs on the bridge's module thread, not the UI thread, unlike addLaserMapRect.
     */
    @ReactMethod
    public void setLaserMapState(int state) {
        LaserMapManager.getInstance().setState(state);
    }

    @ReactMethod
    public void addLaserMapRect(final int state) {
        // Posted to the UI thread; JS gets no answer and the call returns before the rect is
        // added.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LaserMapManager.getInstance().addLaserMapRect(state);
            }
        });
    }

    /** {type, data}: the appointment point, or the list of regions or walls (none: empty), each a list of {x, y}. */
    @ReactMethod
    public void getLaserMapPointsInfo(Callback callback) {
        // The answer goes to the callback once, in every path below.
        TypePointData info = LaserMapManager.getInstance().getTypePointsInfo();
        if (info == null) {
            // The cast passes one null argument rather than a null varargs array.
            callback.invoke((Object) null);
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putInt("type", info.getType());
        // An appointment is a single point; every other state is read as a list of point lists,
        // each item a List of PointF.
        if (info.getData() instanceof PointF) {
            map.putMap("data", point((PointF) info.getData()));
        } else {
            WritableArray lists = Arguments.createArray();
            // Null data still sends a "data" key, holding an empty array.
            List<?> data = info.getData() == null ? new java.util.ArrayList<>() : (List<?>) info.getData();
            for (Object points : data) {
                WritableArray list = Arguments.createArray();
                for (Object p : (List<?>) points) {
                    list.pushMap(point((PointF) p));
                }
                lists.pushArray(list);
            }
            map.putArray("data", lists);
        }
        callback.invoke(map);
    }

    /**
     * The float coordinates are widened to doubles, the type a JS number carries.
     */
    private static WritableMap point(PointF p) {
        WritableMap map = Arguments.createMap();
        map.putDouble("x", p.x);
        map.putDouble("y", p.y);
        return map;
    }
}
