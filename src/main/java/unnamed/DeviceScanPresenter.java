/*
 * Presents the device scan screen. It starts a Wi-Fi scan or a bind-by-UUID in the current home
 * through ScanDeviceModel, and turns messages on its handler into view updates: success hides
 * loading and opens the success page with the device id, while failure toasts the error and hides
 * loading. Page-close events and selected activity results finish the hosting Activity, and GPS
 * scan events update the UUID. Bus registration lasts from construction to onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.ScanGpsConfigEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel;

public class DeviceScanPresenter extends BasePresenter implements PageCloseEvent, ScanGpsConfigEvent {
    private IDeviceScanView scanView;
    private IDeviceScanModel scanModel;

    private Context context;

    public DeviceScanPresenter(Context context, IDeviceScanView scanView) {
        super(context);
        this.scanView = scanView;
        this.context = context;
        // The model is given this presenter's handler, whose messages handleMessage below reads.
        scanModel = new ScanDeviceModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void startScanWithWifi(String ssid, String password) {
        scanModel.scanWithWifi(ssid, password);
    }

    public void startScanInHome(String gpsUuid) {
        // Looks up the family service by class name and binds the UUID to that service's current
        // home id.
        long currentHomeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        scanModel.bindDeviceByUuid(currentHomeId, gpsUuid);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 104 and 106 carry a CommonDeviceBean and a DeviceBean respectively, while 103 and
        // 105 carry a Result whose error is toasted. Unlisted codes go to the base handler, and
        // the handled ones return true.
        switch (msg.what) {
            case 104:
                CommonDeviceBean commonDeviceBean = (CommonDeviceBean) msg.obj;
                scanView.hideLoading();
                scanView.gotoSucc(commonDeviceBean.getDevId());
                break;
            case 103:
                Result failResult = (Result) msg.obj;
                ToastUtils.showToast(context, failResult.getError());
                scanView.hideLoading();
                break;
            case 106:
                DeviceBean deviceBean = (DeviceBean) msg.obj;
                scanView.hideLoading();
                scanView.gotoSucc(deviceBean.getDevId());
                break;
            case 105:
                Result failResult1 = (Result) msg.obj;
                ToastUtils.showToast(context, failResult1.getError());
                scanView.hideLoading();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1101 with result code 1012, 1013, 1015 or 1016 is forwarded: the result and
        // data go to this Activity's caller and the Activity finishes; everything else is ignored.
        if (requestCode == 1101) {
            switch (resultCode) {
                case 1012:
                case 1013:
                case 1015:
                case 1016:
                    ((Activity) context).setResult(resultCode, data);
                    ((Activity) context).finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        ((Activity) context).finish();
    }

    @Override
    public void onEvent(ScanGpsConfigEventModel scanGpsConfigEventModel) {
        // The UUID is updated before the confirm step, so the view already has it when confirming.
        scanView.updateUUid(scanGpsConfigEventModel.getUuid());
        scanView.updateConfirm();
    }
}
