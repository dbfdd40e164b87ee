/*
 * Relays region (data-centre) requests from the view to a RegionModel that shares this presenter's
 * mHandler. It maps the message codes 14 to 20 that come back into toasts or view calls. The load,
 * switch, service-check and search calls are plain pass-throughs; all view updates happen in
 * handleMessage.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.base.view.IDataAreaSelectView;

/**
 * 数据中心
 */
public class DataAreaSelectPresenter extends BasePresenter {
    private Context context;
    private RegionModel regionManager;
    private IDataAreaSelectView view;

    public DataAreaSelectPresenter(Context context, IDataAreaSelectView view) {
        this.context = context;
        this.view = view;
        // The model gets this presenter's mHandler, so its results come back through handleMessage
        // rather than through callbacks.
        regionManager = new RegionModel(context, mHandler);
    }

    public void loadRegionData(String countryCode) {
        regionManager.loadRegionData(countryCode);
    }

    public void switchRegion(String regionCode) {
        regionManager.switchRegion(regionCode);
    }

    public void checkServiceAvailable(String deviceIds) {
        regionManager.checkServiceAvailable(deviceIds);
    }

    public void searchRegion(String key) {
        regionManager.searchRegion(key);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 14 is an error that also ends the in-page loading dialog, unlike 18, which only
            // shows the toast.
            case 14:
                Result gotResult = (Result) msg.obj;
                ToastUtils.showToast(context, gotResult.getError());
                LoadingDialogs.dismissInPageLoading();
                break;
            case 15:
                Result region = (Result) msg.obj;
                // Code 15 carries the loaded Region inside the Result's obj.
                Region data = (Region) region.getObj();
                view.showRegionData(data);
                break;
            case 16:
                Result available = (Result) msg.obj;
                String deviceId = (String) available.getObj();
                // Codes 16 and 17 both give the view the device id string from the Result, flagged
                // 2 for code 16 and 1 for code 17.
                view.onServiceResult(deviceId, 2);
                break;
            case 17:
                Result unAvail = (Result) msg.obj;
                String deviceIds = (String) unAvail.getObj();
                view.onServiceResult(deviceIds, 1);
                break;
            case 18:
                Result error = (Result) msg.obj;
                ToastUtils.showToast(context, error.getError());
                break;
            case 19:
                // Codes 19 and 20 report the outcome of switchRegion; only the failure passes its
                // error text on.
                Result switchSuc = (Result) msg.obj;
                view.switchRegionSuc();
                break;
            case 20:
                Result switchFailed = (Result) msg.obj;
                view.switchRegionError(switchFailed.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // regionManager is set in the constructor, so it needs no null check here.
        regionManager.onDestroy();
    }
}
