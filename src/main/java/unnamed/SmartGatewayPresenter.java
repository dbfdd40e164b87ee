/*
 * Drives a gateway's sub-device screen. The GatewaySubDeviceModel is built with the base
 * presenter's mHandler, so load results come back through handleMessage, which passes device lists
 * and room maps to the view. Calling loadSubDevices first records the gateway id, which the
 * failure path needs to show cached sub-devices. The presenter also opens the add-sub-device
 * screen after finding the gateway's DeviceBean, either locally or by a remote query, and opens
 * device panels through a located service.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.tuyaconfig.base.activity.gateway.AddGWSubDevActivity;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;

import java.util.List;
import java.util.Map;

public class SmartGatewayPresenter extends BasePresenter {

    private Context context;
    private ISmartGateway.ISmartGatewayView view;
    /**
     * Set by loadSubDevices; while it is empty, a failure message skips the cached-list fallback.
     */
    private String gwId;
    private ISmartGateway.ISmartGatewayModel model;

    public SmartGatewayPresenter(Context context, ISmartGateway.ISmartGatewayView view) {
        this.context = context;
        this.view = view;
        // The model posts its results to mHandler, which delivers them to handleMessage.
        model = new GatewaySubDeviceModel(context, mHandler);
    }

    public void loadSubDevices(String deviceId) {
        gwId = deviceId;
        model.loadSubDevList(deviceId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // On success, msg.obj is a Result whose obj map holds the "devices" list under one
                // key and the "roomMap" under another.
                Map<String, Object> data = (Map<String, Object>) ((Result) msg.obj).obj;
                List<DeviceBean> devices = (List<DeviceBean>) data.get("devices");
                Map<String, String> roomMap = (Map<String, String>) data.get("roomMap");
                view.updateList(devices, roomMap);
                break;
            case 2:
                // On failure, if a gateway was loaded, the view first gets the locally cached
                // sub-devices and their rooms, and then gets the error.
                if (!TextUtils.isEmpty(gwId)) {
                    List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getSubDeviceBean(gwId);
                    L.d("SmartGatewayPresenter", "list size=" + deviceBeans.size());
                    Map<String, String> rMap = model.getRoomMap(deviceBeans);
                    view.updateList(deviceBeans, rMap);
                }
                Result errorResult = (Result) msg.obj;
                // A null Result still reports a failure, using empty strings for both the code and
                // the message.
                if (errorResult != null) {
                    view.getDevListFail(errorResult.errorCode, errorResult.error);
                } else {
                    view.getDevListFail("", "");
                }

                break;
        }

        // Every message, handled here or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    public void registerSubDevListener(String deviceId, ISubDevListener listener) {
        model.registerSubDevListener(deviceId, listener);
    }

    public void goAddSubDevice(String deviceId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        Intent intent = new Intent(context, AddGWSubDevActivity.class);
        intent.putExtra("gwId", deviceId);
        // A cached bean opens the screen at once. Otherwise the device is queried, and the screen
        // opens only from the success callback; on error a toast is shown instead.
        if (null != deviceBean) {
            startAddSubDevActivity(intent, deviceBean);
        } else {
            TuyaHomeSdk.getDataInstance().queryDev(deviceId, new ITuyaDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceBean) {
                    onDeviceQueried(deviceBean);
                }

                public void onDeviceQueried(DeviceBean deviceBean) {
                    startAddSubDevActivity(intent, deviceBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtils.showToast(context, "device information none.");
                }
            });
        }
    }

    private void startAddSubDevActivity(Intent intent, DeviceBean deviceBean) {
        // This maps capability to the value sent: 4097 gives 4096, 16385 gives 16384, and any
        // other value gives 0, including a bean with no product.
        int capability = deviceBean.getProductBean() != null ? deviceBean.getProductBean().getCapability() : 0;
        int result = 0;
        if (capability == 4097) {
            result = 4096;
        } else if (capability == 16385) {
            result = 16384;
        }
        intent.putExtra("capability", result);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter is torn down.
        model.onDestroy();
        super.onDestroy();
    }

    public void goPanel(DeviceBean deviceBean) {
        AbsPanelCallerService service = (AbsPanelCallerService) ServiceLocator.findService(AbsPanelCallerService.class.getName());
        // Does nothing if the bean, the context or the panel service is missing; context must be
        // an Activity for the cast.
        if (null != deviceBean && null != context && null != service) {
            service.goPanel((Activity) context, deviceBean);
        }
    }
}
