// Stand-in for the Tuya SDK's TuyaSdk (also spelled TuyaSmartSdk by some callers): written from its callers in this app; backed by the in-memory cloud.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.user.bean.User;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static EventBus eventBus;
    private static Application busOwner;

    /** The application given to TuyaHomeSdk.init. */
    public static Application getApplication() {
        return (Application) TuyaSmartNetWork.mAppContext;
    }

    /** One greenrobot EventBus per application. */
    public static synchronized EventBus getEventBus() {
        if (eventBus == null || busOwner != getApplication()) {
            eventBus = new EventBus();
            busOwner = getApplication();
        }
        return eventBus;
    }

    /** False when nobody is logged in or the user's country code is 86 (China); true otherwise. */
    public static boolean isForeginAccount() {
        User user = TuyaCloud.get().getUser();
        return user != null && !"86".equals(user.getPhoneCode());
    }

    // ---- scenes area: the phone's position for weather conditions ("" when unknown) ----

    private static android.location.Location lastLocation() {
        Application app = getApplication();
        if (app.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        android.location.LocationManager manager =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        return manager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
    }

    public static String getLongitude() {
        android.location.Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public static String getLatitude() {
        android.location.Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }
}
