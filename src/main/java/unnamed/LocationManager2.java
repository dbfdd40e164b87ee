package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * The user's last known location, cached as JSON in the key-value store; empty when none is cached.
 */
public class LocationManager2 {

    private static LocationManager2 instance;

    public static synchronized LocationManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public LocationBean getLocation() {
        // The cached location is read from the key "location_info".
        String json = KeyValueStore2.getString2("location_info");
        // With nothing cached this returns a new, empty LocationBean, not null.
        return TextUtils.isEmpty(json) ? new LocationBean() : JSON.parseObject(json, LocationBean.class);
    }
}
