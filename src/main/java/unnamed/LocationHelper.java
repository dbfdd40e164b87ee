/*
 * Asks the cloud for places and passes each answer to the BaseModel's resultSuccess or resultError
 * under a message number, so the page's handler can tell the requests apart. All requests go
 * through one shared Business object. getPlaceByLocation and getAddress both go through place and
 * differ only in the success number. onDestroy hands teardown to that Business.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;

/**
 * The places of weather conditions: a country's cities (message 4, error 3), the city at a position (message 2,
 * error 1) and the address at a map point (message 7).
 */
public class LocationHelper extends BaseModel {

    /**
     * One Business serves every request here; onDestroy calls its onDestroy.
     */
    private final Business business = new Business();

    public LocationHelper(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Needs a logged-in session; the parsed array of PlaceFacadeBean goes to the page as message
     * 4.
     */
    public void getCountryPlaces(String countryCode) {
        ApiParams params = new ApiParams("tuya.m.linkage.city.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        business.asyncArrayList(params, PlaceFacadeBean.class, new Business.ResultListener<ArrayList<PlaceFacadeBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<PlaceFacadeBean> result, String apiName) {
                // The cloud's own error code and message are passed on unchanged, unlike place,
                // which shows a fixed text.
                resultError(3, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<PlaceFacadeBean> result, String apiName) {
                resultSuccess(4, result);
            }
        });
    }

    /** The city at the position (longitude, latitude). */
    public void getPlaceByLocation(String lon, String lat) {
        // Longitude comes first, as place expects; success is message 2 and error is 1.
        place(lon, lat, 2, 1);
    }

    /** The address at a map point. */
    public void getAddress(com.google.android.gms.maps.model.LatLng point, Context context) {
        // The LatLng's doubles become strings, longitude before latitude; success is message 7,
        // but failure shares error 1 with getPlaceByLocation, so the page cannot tell those two
        // failures apart by number.
        place(String.valueOf(point.longitude), String.valueOf(point.latitude), 7, 1);
    }

    /**
     * success and error are the message numbers the page's handler receives; they are final so the
     * anonymous listener can read them.
     */
    private void place(String lon, String lat, final int success, final int error) {
        ApiParams params = new ApiParams("tuya.m.linkage.city.by.location", "1.0");
        params.setSessionRequire(true);
        params.putPostData("lon", lon);
        params.putPostData("lat", lat);
        business.asyncRequest(params, PlaceFacadeBean.class, new Business.ResultListener<PlaceFacadeBean>() {
            @Override
            public void onFailure(BusinessResponse response, PlaceFacadeBean result, String apiName) {
                // The server's error text is replaced by the localized can_not_locate string,
                // while the error code is kept.
                resultError(error, response.getErrorCode(), mContext.getString(com.tuya.smart.scene.R.string.can_not_locate));
            }

            @Override
            public void onSuccess(BusinessResponse response, PlaceFacadeBean result, String apiName) {
                resultSuccess(success, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
