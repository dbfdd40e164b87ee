package com.tuya.smart.map;

import android.app.Activity;

import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.List;

/**
 * The Google map service: the addresses of places (registered by class name when the map module is present).
 */
public abstract class AbsGoogleMapService {
    /**
     * Looks up the addresses of the points and reports them to listener.
     */
    public abstract void getLocationAddress(Activity activity, List<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener);
}
