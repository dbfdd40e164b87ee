/*
 * Resolves addresses for a list of points through a map service found by ServiceLocator: geocode
 * prefers the Amap service and falls back to the Google one when Amap is missing or the account is
 * foreign.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class GeocodeRouter {

    public void geocodeWithGoogle(Activity activity, List<TuyaLatLonPoint> list, OnTuyaGeocodeSearchListener listener) {
        AbsGoogleMapService googleMapService = (AbsGoogleMapService) ServiceLocator.findService(AbsGoogleMapService.class.getName());
        // With no Google service registered, the request is dropped and the listener is not
        // invoked.
        if (googleMapService != null) {
            googleMapService.getLocationAddress(activity, list, listener);
        }
    }

    public void geocode(Activity activity, List<TuyaLatLonPoint> list, OnTuyaGeocodeSearchListener listener) {
        AbsAmapService amapService = (AbsAmapService) ServiceLocator.findService(
                AbsAmapService.class.getName());
        if (amapService == null) {
            geocodeWithGoogle(activity, list, listener);
            return;
        }

        if (TuyaSdk.isForeginAccount()) {
            geocodeWithGoogle(activity, list, listener);
        } else {
            amapService.getLocationAddress(activity, list, listener);
        }
    }
}
