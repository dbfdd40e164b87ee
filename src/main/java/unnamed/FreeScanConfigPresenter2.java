/*
 * Decides what happens after devices are found by a scan. startScanConfig sends more than one
 * scanned entry to a selection screen as JSON, or routes a single entry by its device type. The
 * route is either a URL route, an activity started for a result, or a direct bind into the current
 * home. Result callbacks refill the shared devices list, and errorBeans for multi-device results,
 * then open the completion screen with a configType number or show the failure dialog.
 * scanConfigBeans holds the scanned entries, whose config status the callbacks update; nothing in
 * this class adds to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeScanConfigPresenter2 extends BasePresenter {
    protected Context context;
    protected IFreeScanConfigView view;
    protected IDeviceTypeModel deviceTypeModel;
    /**
     * Devices handed to the completion screen. Every result path clears and refills it except
     * onMeshDeviceResult, which appends.
     */
    protected List<DeviceBean> devices = new ArrayList<DeviceBean>();
    /**
     * Scanned entries looked up by config id. updateConfigStatus sets their status to 4099 or
     * 4098, and the pending-mesh finders look for 4097.
     */
    protected List<DeviceScanConfigBean> scanConfigBeans = new ArrayList<DeviceScanConfigBean>();
    /**
     * Filled only by onConfigResult and never cleared in onDestroy. Every later openCompletePage
     * call still sends it while it is non-empty.
     */
    protected List<ConfigErrorRespBean> errorBeans = new ArrayList<ConfigErrorRespBean>();

    public List<DeviceBean> getDevices() {
        // Returns the live list rather than a copy, so callers see later clears and refills.
        return devices;
    }

    public FreeScanConfigPresenter2(Context cxt, IFreeScanConfigView view) {
        super(cxt);
        // context must be an Activity, because several methods cast it to start screens or to post
        // work to the UI thread.
        this.context = cxt;
        this.view = view;
        // Built with this presenter's handler and destroyed in onDestroy.
        deviceTypeModel = new GatewayDeviceTypeModel(cxt,mHandler);
    }

    /**
     * 启动单机配网
     *
     * @param deviceConfigBean
     */
    public void openSingleBleConfig(DeviceScanConfigBean deviceConfigBean) {

        Bundle bundle = new Bundle();
        // Only the config id is passed, under key_uuid. It uses request code 2047, the same code
        // as openWifiBleConfig.
        bundle.putString("key_uuid", deviceConfigBean.getDeviceConfigId());
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "single_ble_config", bundle);
        UrlRouter.execute(urlBuilder.requestCode(2047));
    }

    /**
     * 启动WiFi+蓝牙的配网
     *
     * @param deviceConfigBean
     */
    public void openWifiBleConfig(DeviceScanConfigBean deviceConfigBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", deviceConfigBean.getDeviceConfigId());
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "wifi_ble_config", bundle);
        UrlRouter.execute(urlBuilder.requestCode(2047));
    }

    /**
     * 启动Mesh配网
     *
     * @param deviceConfigBean
     */
    public void openMeshConfig(DeviceScanConfigBean deviceConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        String extra = JSON.toJSONString(deviceConfigBean.getData());
        bundle.putString("config_id", deviceConfigBean.getDeviceConfigId());
        bundle.putString("data", extra);
        // Type 0 sends the bean's data serialized with fastjson. openMeshConfigWithExtra sends
        // type 1 with the stored extra string under the same data key.
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", meshType);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "meshDialogConfig", bundle);
        UrlRouter.execute(urlBuilder.requestCode(2048));
    }

    public void openMeshConfigWithExtra(DeviceScanConfigBean deviceConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", deviceConfigBean.getDeviceConfigId());
        // The extra is the string stored by onDevicesSelected. startScanConfig takes this route
        // for mesh entries whose status is not 4097.
        bundle.putString("data", deviceConfigBean.getExtra());
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", meshType);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "meshDialogConfig", bundle);
        UrlRouter.execute(urlBuilder.requestCode(2048));
    }

    /**
     * 启动Mesh多lot配网
     *
     * @param deviceConfigBean
     */
    public void openMeshGwConfig(DeviceScanConfigBean deviceConfigBean) {
        Bundle bundle = new Bundle();
        String extra = JSON.toJSONString(deviceConfigBean.getData());
        bundle.putString("config_id", deviceConfigBean.getDeviceConfigId());
        bundle.putString("data", extra);

        // Unlike the other mesh routes, no type or mesh_type is put, and the request code is 2049.
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "meshGwDialogConfig", bundle);

        UrlRouter.execute(urlBuilder.requestCode(2049));
    }

    /**
     * 启动二维码配网
     *
     * @param deviceConfigBean
     */
    public void openBindActivity(DeviceScanConfigBean deviceConfigBean) {

        // The whole bean travels as JSON in the configBean extra, and the activity starts with
        // request code 2046.
        BeanJsonConverter converter = new BeanJsonConverter();
        String beanJson = converter.toJson(deviceConfigBean);
        Intent intent = new Intent(context, FreeScanDeviceBindActivity.class);
        intent.putExtra("configBean", beanJson);
        ActivityNavigator.startActivityForResult((Activity) context, intent, 2046, 0, false);
    }

    /**
     * 绑定新激活的设备
     *
     * @param deviceConfigBean
     */
    public void bindNewDevice(final DeviceScanConfigBean deviceConfigBean) {
        final AbsFamilyService familyService = ((AbsFamilyService) (ServiceLocator.findService(AbsFamilyService.class.getName())));
        long sHomeId = familyService.getCurrentHomeId();
        // Returns with no feedback when there is no current home (-1) or no bean. The null check
        // comes after the family service lookup.
        if (sHomeId == -1 || deviceConfigBean == null) {
            return;
        }
        List<String> devIds = new ArrayList<String>();
        devIds.add(deviceConfigBean.getDeviceBean().getDevId());
        // Binds the single device id into the current home. Both callbacks hide loading through
        // dismissLoading, which posts to the UI thread, so they may run on any thread.
        TuyaHomeSdk.newHomeInstance(sHomeId).bindNewConfigDevs(devIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                dismissLoading();
                ToastUtils.showToast(context, error);

            }

            @Override
            public void onSuccess() {
                dismissLoading();
                devices.clear();
                devices.add(deviceConfigBean.getDeviceBean());
                // On success, devices is replaced with this one bean and the completion page opens
                // with configType 1.
                openCompletePage(1);
            }
        });
    }

    private void dismissLoading(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the UI thread when the posted runnable executes, not when
                // it is posted.
                if(view != null){
                    view.hideLoading();
                }
            }
        });
    }

    protected void updateDeviceStatus(final String id, final boolean result){
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateDeviceConfigStatus(id,result);
            }
        });
    }

    protected void updateDeviceName(final String id, final String name){
        // Renames every entry with a matching config id, not only the first, then updates the view
        // on the UI thread.
        if(scanConfigBeans != null && scanConfigBeans.size()>0){
            for(DeviceScanConfigBean scanConfigBean : scanConfigBeans){
                if(TextUtils.equals(scanConfigBean.getDeviceConfigId(),id)){
                    scanConfigBean.setDeviceConfigName(name);
                }
            }
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateDeviceName(id,name);
            }
        });

    }

    public void showFailureDialog() {

        LayoutInflater minflater = LayoutInflater.from(context);
        View faqView = minflater.inflate(R.layout.config_failure_icon_layout, null);
        // onCancel opens the FAQ page and onConfirm does nothing more. Both listeners return true.
        FamilyDialogUtils.showCustomViewDialog((Activity) context, "", "", faqView, context.getString(R.string.ty_ez_help), context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {

            @Override
            public boolean onCancel(Object o) {
                openFaqPage();
                return true;
            }

            @Override
            public boolean onConfirm(Object o) {

                return true;
            }
        });

    }

    private void openFaqPage() {
        // Looks up the URL with biz code "faq" and key "network" and opens it in the tuyaweb
        // route. An empty URL is ignored without any message, while a lookup error shows its
        // message in a toast.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "network", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Bundle param = new Bundle();
                    param.putString("Uri", url);
                    UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "tuyaweb", param);
                    UrlRouter.execute(urlBuilder);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.showToast(context, "query domain error, errorMsg: " + errorMsg);
            }
        });

    }

    /**
     * 多设备配网结果
     *
     * @param configId
     * @param success
     */
    public void onConfigResult(String configId, boolean success) {
        if (success) {
            // Reads the multi-device outcome from DeviceCache. A null list leaves the previous
            // devices or errorBeans in place instead of clearing them.
            List<DeviceBean> synDevs = DeviceCache.getInstance().getGatewayDevices();
            if (synDevs != null) {
                devices.clear();
                devices.addAll(synDevs);
            }
            List<ConfigErrorRespBean> errorRespBeans = DeviceCache.getInstance().getConfigErrors();
            if (errorRespBeans != null) {
                errorBeans.clear();
                errorBeans.addAll(errorRespBeans);
            }
            openCompletePage(3);
        }else{
            //配网失败
            showFailureDialog();
        }
    }

    /**
     * 单设备配网结果
     *
     * @param configId
     * @param devId
     * @param devName
     * @param success
     */
    public void onSingleDeviceResult(String configId, String devId, String devName, boolean success) {
        if (success) {
            // When the data instance has no such device, a bean holding only the id and the given
            // name is used, so the completion page still gets an entry.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            devices.clear();
            devices.add(deviceBean);
            openCompletePage(2);

        }else{
            //配网失败
            showFailureDialog();
        }
    }

    /**
     * 蓝牙设备配网结果
     *
     * @param configId
     * @param devId
     * @param devName
     * @param success
     */
    public void onBleDeviceResult(String configId, String devId, String devName, boolean success) {
        if (success) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            devices.clear();
            devices.add(deviceBean);
            // Same as onSingleDeviceResult but with configType 4. The scanned entry's status is
            // also updated for both success and failure.
            openCompletePage(4);
        }else{
            //配网失败
            showFailureDialog();
        }
        updateConfigStatus(configId,success);
    }

    /**
     * Mesh配网
     *
     * @param configId
     * @param devId
     * @param devName
     * @param success
     */
    public void onMeshDeviceResult(String configId, String devId, String devName, boolean success) {
        if (success) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            // Mesh results accumulate: the device is appended without clearing, and no completion
            // page opens. updateDeviceStatus then updates the view row only, not the scanned
            // entry's status.
            devices.add(deviceBean);
        }else{
            //配网失败
            showFailureDialog();
        }
        updateDeviceStatus(configId,success);
    }

    /**
     * 打开完成页
     *
     * @param configType
     */
    public void openCompletePage(int configType) {
        Intent intent = new Intent(context, FreeScanConfigCompleteActivity.class);
        BeanJsonConverter converter = new BeanJsonConverter();
        // An empty list adds no extra, so with no devices and no errors the screen gets only
        // configType. The request code is 21011.
        if (devices != null && devices.size() > 0) {
            String devsJson = converter.toJson(devices);
            intent.putExtra("activedBeansJson", devsJson);
        }

        if (errorBeans != null && errorBeans.size() > 0) {
            String errorsJson = converter.toJson(errorBeans);
            intent.putExtra("unBindBeansJson", errorsJson);
        }
        intent.putExtra("configType", configType);
        ActivityNavigator.startActivityForResult((Activity) context, intent, 21011, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears devices and scanConfigBeans and destroys the model. errorBeans is left as it is.
        if (devices != null) {
            devices.clear();
        }
        if (deviceTypeModel != null) {
            deviceTypeModel.onDestroy();
        }
        if (scanConfigBeans != null) {
            scanConfigBeans.clear();
        }
    }

    public void onDevicesSelected(String configId, List<String> devIds, String extra) {
        // devices is cleared before the loop, so isDeviceAdded only skips ids repeated within
        // devIds. Ids unknown to the data instance are dropped.
        if (devIds == null) return;
        devices.clear();
        for (String devId : devIds) {
            if (isDeviceAdded(devId)) continue;
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                devices.add(deviceBean);
            }
        }
        DeviceScanConfigBean scanConfigBean = findConfigBean(configId);
        if (scanConfigBean != null) {
            scanConfigBean.setExtra(extra);
        }
        // An empty id list marks the entry failed (4098). A non-empty list opens completion type 5
        // even if none of the ids resolved to a bean.
        if(devIds.size() == 0){
            updateConfigStatus(configId,false);
        }else{
            openCompletePage(5);
        }
    }

    private boolean isDeviceAdded(String devId) {
        for (DeviceBean deviceBean : devices) {
            if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                return true;
            }
        }
        return false;
    }

    public DeviceScanConfigBean findConfigBean(String configId) {
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean scanConfigBean : scanConfigBeans) {
                if (TextUtils.equals(scanConfigBean.getDeviceConfigId(), configId)) {
                    return scanConfigBean;
                }
            }
        }
        return null;
    }

    public DeviceScanConfigBean findPendingMeshBean() {
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean scanConfigBean : scanConfigBeans) {
                // Returns the first entry with status 4097 and device type 5.
                // findPendingSigMeshBean does the same for type 7.
                if (scanConfigBean.getConfigStatus() == 4097&&
                        scanConfigBean.getDeviceType() == 5) {
                    return scanConfigBean;
                }
            }
        }
        return null;
    }

    public DeviceScanConfigBean findPendingSigMeshBean() {
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean scanConfigBean : scanConfigBeans) {
                if (scanConfigBean.getConfigStatus() == 4097&&
                        scanConfigBean.getDeviceType() == 7) {
                    return scanConfigBean;
                }
            }
        }
        return null;
    }

    public void updateConfigStatus(String configId,boolean success) {

        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean scanConfigBean : scanConfigBeans) {
                if (TextUtils.equals(scanConfigBean.getDeviceConfigId(), configId)) {
                    // Success sets 4099 and failure sets 4098, on every entry with that id.
                    scanConfigBean.setConfigStatus(success ? 4099:
                            4098);
                }
            }
        }
    }

    public boolean hasConfigBean(String configId){
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean scanConfigBean : scanConfigBeans) {
                if (TextUtils.equals(scanConfigBean.getDeviceConfigId(), configId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<DeviceScanConfigBean> getScanConfigBeans() {
        return this.scanConfigBeans;
    }

    public void startScanConfig() {
        // More than one entry goes to the selection screen. Exactly one entry is routed by device
        // type below. A null or empty list does nothing.
        if (scanConfigBeans != null && scanConfigBeans.size() > 1) {
            Intent intent = new Intent(context, ScanConfigFindDeviceActivity.class);
            BeanJsonConverter converter = new BeanJsonConverter();
            String devsJson = converter.toJson(scanConfigBeans);
            intent.putExtra("scanFindBeansJson", devsJson);



            ActivityNavigator.startIntent((Activity) context, intent, 0, true);
        } else if (scanConfigBeans != null && !scanConfigBeans.isEmpty()) {
            DeviceScanConfigBean deviceScanConfigBean = scanConfigBeans.get(0);
            // Routes by type: 1 binds directly with loading shown, 2 is single_ble_config, 3 the
            // bind activity, 4 the mesh gateway, 5 and 7 mesh, 6 wifi_ble_config, and 8 goes
            // straight to completion. Any other type does nothing.
            if (deviceScanConfigBean.getDeviceType() == 1) {
                view.showLoading();
                bindNewDevice(deviceScanConfigBean);
            } else if (deviceScanConfigBean.getDeviceType() == 2) {
                openSingleBleConfig(deviceScanConfigBean);

            } else if (deviceScanConfigBean.getDeviceType() == 3) {
                openBindActivity(deviceScanConfigBean);
            } else if (deviceScanConfigBean.getDeviceType() == 4) {
                openMeshGwConfig(deviceScanConfigBean);
            } else if (deviceScanConfigBean.getDeviceType() == 5||
                    deviceScanConfigBean.getDeviceType() == 7) {
                String mesh_type;
                if(deviceScanConfigBean.getDeviceType() == 7){

                    mesh_type = "sigmesh";
                }else{
                    mesh_type = "bluemesh";
                }

                // Status 4097 sends the serialized data as type 0. Any other status reuses the
                // stored extra as type 1.
                if (deviceScanConfigBean.getConfigStatus() == 4097) {
                    openMeshConfig(deviceScanConfigBean,mesh_type);
                } else {
                    openMeshConfigWithExtra(deviceScanConfigBean,mesh_type);
                }
            }else if(deviceScanConfigBean.getDeviceType() == 6){
                openWifiBleConfig(deviceScanConfigBean);
            }else if(deviceScanConfigBean.getDeviceType() == 8){
                List<DeviceBean> deviceBeanList = new ArrayList<>();
                deviceBeanList.add(deviceScanConfigBean.getDeviceBean());
                // Wraps the entry's device in a one-item list, so showDevices always opens
                // completion type 8 for it.
                showDevices(deviceBeanList);
            }
        }
    }

    public void showDevices(List<DeviceBean> selectedDevs) {
        // A null or empty selection leaves devices untouched and opens nothing.
        if (selectedDevs == null || selectedDevs.size() == 0) return;
        this.devices.clear();
        this.devices.addAll(selectedDevs);
        openCompletePage(8);
    }
}
