/*
 * Handles the family location screen. openMapSetting launches the map_location_setting route with
 * request code 10001, and saveAddress sends the chosen address and coordinates to MapModel.
 * handleMessage maps code 1 to a save success and code 2 to a failure carrying the error message
 * and code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.view.IMapView;

public class MapPresenter extends BasePresenter {

    private Activity activity;
    private IMapModel model;
    private IMapView view;

    public MapPresenter(Context context, IMapView view) {
        model = new MapModel(context, mHandler);
        this.view = view;
        this.activity = (Activity) context;
    }

    public void openMapSetting() {
        Bundle args = new Bundle();
        UrlBuilder builder = UrlRouter.makeBuilder(activity, "map_location_setting", args);
        // The empty Bundle carries no arguments; 10001 is the request code attached to this
        // launch, so the calling screen's result handling has to match it.
        builder.requestCode = 10001;
        UrlRouter.execute(builder);
    }

    public void saveAddress(FamilyBean familyBean, String address, double lat, double lng) {
        model.updateFamilyLocation(familyBean, address, lat, lng);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                view.saveAddressFail(error, errorCode);
                break;
            case 1:
                view.saveAddressSuc();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Activity reference at destroy; openMapSetting reads it, so it must be
        // called before this runs.
        activity = null;
    }

}
