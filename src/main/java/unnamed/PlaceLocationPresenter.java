/*
 * Resolves map points picked by the user into place details through LocationHelper, and shows the
 * resulting name on the view. The last resolved place is kept for confirmPlace to send through
 * EventSender. Replies arrive on mHandler. Case 2 shows the city, and case 7 shows the most
 * specific non-empty text. Case 1, or a reply with no usable text, shows the can_not_locate string
 * in red.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {
    private final Context context;
    private final IPlaceLocationView view;
    private LocationHelper placeModel;
    private PlaceFacadeBean selectedPlace;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        this.context = context;
        this.view = view;
        this.placeModel = new LocationHelper(context, mHandler);
    }

    /**
     * 根据获取到的经纬度获得地址信息
     */
    public void requestAddress(LatLng point) {

        // Longitude is passed first, the same argument order PlaceChoosePresenter uses for
        // getPlaceByLocation.
        String lat = String.valueOf(point.latitude);
        String lon = String.valueOf(point.longitude);
        placeModel.getPlaceByLocation(lon, lat);
    }

    /**
     * 通过地理编码根据经纬度获取地址信息
     */

    public void geocodeLatLng(LatLng point, Context context) {
        placeModel.getAddress(point, context);
    }

    /**
     * 将地图镜头移动到指定经纬度
     */
    public void moveCameraTo(GoogleMap map, LatLng point) {
        // Moves without animation, always to zoom level 9, whatever the current zoom.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 9.0F));
    }

    /**
     * 将选中的地点信息发送出去
     */
    public void confirmPlace() {
        // Sends whatever selectedPlace holds; before any case 2 or 7 reply it is null.
        EventSender.placeChoose(selectedPlace);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                break;
            case 2:
                selectedPlace = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                // Only the city is used here, and an empty city is shown as a failure to locate.
                if (!TextUtils.isEmpty(selectedPlace.getCity())) {
                    view.updateCityName(selectedPlace.getCity(), Color.BLACK);
                } else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }

                break;

            case 7:
                selectedPlace = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                // Falls back from address to area to city, e.g. an empty address with an area set
                // shows the area in black.
                if (!TextUtils.isEmpty(selectedPlace.getAddress())) {
                    view.updateCityName(selectedPlace.getAddress(), Color.BLACK);
                } else if (!TextUtils.isEmpty(selectedPlace.getArea())) {
                    view.updateCityName(selectedPlace.getArea(), Color.BLACK);
                } else if (!TextUtils.isEmpty(selectedPlace.getCity())) {
                    view.updateCityName(selectedPlace.getCity(), Color.BLACK);
                } else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }
                break;
        }
        return super.handleMessage(msg);
    }
}
