/*
 * Drives a place picker. It asks LocationHelper for the city list of the account's country and for
 * the city at the device's last known location, then handles the replies posted to mHandler. The
 * list reply is shown with the city chosen earlier, passed in through the launching intent, marked
 * as chosen. The location reply is kept as selectedPlace. Choosing a place sends it through
 * EventSender and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;

public class PlaceChoosePresenter extends BasePresenter {
    private final Context context;
    private final IPlaceChooseView view;
    private LocationHelper placeModel;
    private PlaceFacadeBean selectedPlace;
    private String cityIndex;

    public PlaceChoosePresenter(Context context, IPlaceChooseView view) {
        this.context = context;
        this.view = view;
        this.placeModel = new LocationHelper(context, mHandler);

        // The context must be an Activity, or this cast throws. If the extra is absent, cityIndex
        // stays null and no entry is marked.
        cityIndex = ((Activity) context).getIntent().getStringExtra("intent_select_city_index");
    }

    public void loadCountryPlaces() {

        String countryCode = TuyaUtil.getCountryCode(context, "cn");
        //1.判断用户中心国别是不是大陆
        if (!CountryUtils2.isForeignAccount() || TextUtils.isEmpty(countryCode)) {
            // Falls back to "cn" both for accounts that are not foreign and when no country code
            // was found.
            countryCode = "cn";
        }
        //2.获取国别城市列表
        placeModel.getCountryPlaces(countryCode);
        //3.获取当前所在城市的地理信息
        requestCurrentLocation();
    }

    public void requestCurrentLocation() {
        LocationBean currentLocation = LocationManager2.getInstance(context).getLocation();
        //4.根据经纬度获取对应城市信息
        if (currentLocation != null) {
            placeModel.getPlaceByLocation(String.valueOf(currentLocation.getLon()), String.valueOf(currentLocation.getLat()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                view.showToast(((Result) msg.obj).getError());
                break;
            case 4:
                ArrayList<PlaceFacadeBean> placeList = (ArrayList<PlaceFacadeBean>) ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(cityIndex)) {
                    // The extra must hold a decimal number, or parseLong throws. Every entry with
                    // that city id is marked, e.g. "101" marks each bean whose getCityId() is 101.
                    long cityId = Long.parseLong(cityIndex);
                    for (PlaceFacadeBean bean : placeList) {
                        if (cityId == bean.getCityId()) {
                            bean.setChoose(true);
                        }
                    }
                }
                view.updatePlaceList(placeList);
                break;
            case 1:
                view.showToast(((Result) msg.obj).getError());
                break;
            case 2:
                // Kept for confirmSelectedPlace, which does nothing until such a reply arrives.
                selectedPlace = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                view.setLocationCityName(selectedPlace);
                break;
        }
        // Every message, handled or not, is still passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        placeModel.onDestroy();
    }

    public void choosePlace(PlaceFacadeBean bean) {
        //1.发送选中的地理信息
        EventSender.placeChoose(bean);
        //2.关闭当前界面
        view.finishActivity();
    }

    public void confirmSelectedPlace() {
        if (selectedPlace != null) {
            choosePlace(selectedPlace);
        }
    }
}
