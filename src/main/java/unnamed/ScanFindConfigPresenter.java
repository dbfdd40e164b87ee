/*
 * Runs the result side of scan-and-find configuration: it starts per-device config flows through
 * routes or activities, collects the devices that came online and any config errors, and opens one
 * completion page that carries them as JSON. activeDevices and errorBeans are state shared by the
 * result handlers, and openConfigCompletePage reads both, so a handler must fill them before it
 * opens the page. scanConfigBeans holds the scanned entries, and handlers update their status and
 * extra data by config id. A failed result shows a dialog whose help action looks up a FAQ domain
 * and opens it in a web page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IScanFindConfigView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * Presenter for the scan-and-find device configuration flow.
 */
public class ScanFindConfigPresenter extends BasePresenter {

    protected Context context;
    private IScanFindConfigView view;
    /**
     * Result handlers replace its contents before opening the completion page. When a handler's
     * source list is null, the previous contents stay.
     */
    private List<DeviceBean> activeDevices = new ArrayList<>();
    /**
     * Sent to the completion page as unbound devices. Within this class only handleConfigResult
     * refills it, so later pages still carry the last errors.
     */
    protected List<ConfigErrorRespBean> errorBeans = new ArrayList<>();
    /**
     * Scanned config entries, looked up by device config id in updateConfigStatus and
     * findScanConfigBean.
     */
    protected List<DeviceScanConfigBean> scanConfigBeans = new ArrayList<>();

    public ScanFindConfigPresenter(Context context, IScanFindConfigView view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    /**
     * Copies the entries into the presenter's own list rather than keeping the caller's list. A
     * null argument throws from addAll.
     */
    public void replaceScanConfigs(List<DeviceScanConfigBean> scanConfigBeans) {
        this.scanConfigBeans.clear();
        this.scanConfigBeans.addAll(scanConfigBeans);
    }

    public void startSingleBleConfig(DeviceScanConfigBean configBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", configBean.getDeviceConfigId());
        // The single BLE and Wi-Fi plus BLE flows both use request code 2047; only the route
        // differs.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "single_ble_config", bundle).requestCode(2047));
    }

    public void startWifiBleConfig(DeviceScanConfigBean configBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", configBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(context, "wifi_ble_config", bundle).requestCode(2047));
    }

    public void openMeshDialogConfig(DeviceScanConfigBean configBean, String meshType) {
        Bundle bundle = new Bundle();
        // Sends the config data serialised to JSON with type 0. openMeshDialogConfigWithExtra
        // sends the raw extra string under the same keys with type 1.
        String data = JSON.toJSONString(configBean.getData());
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", data);
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "meshDialogConfig", bundle)
                .requestCode(2048));
    }

    public void openMeshDialogConfigWithExtra(DeviceScanConfigBean configBean, String meshType) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", configBean.getExtra());
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "meshDialogConfig", bundle)
                .requestCode(2048));

    }

    public void openMeshGwDialogConfig(DeviceScanConfigBean configBean) {
        Bundle bundle = new Bundle();
        String data = JSON.toJSONString(configBean.getData());
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", data);
        // The gateway mesh route returns its result under request code 2049, which differs from
        // the 2048 used by the other mesh dialogs.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "meshGwDialogConfig", bundle)
                .requestCode(2049));
    }

    public void openDeviceBindPage(DeviceScanConfigBean result) {
        Intent intent = new Intent(context, FreeScanDeviceBindActivity.class);
        // The scan bean is passed as JSON in an extra, and the result comes back under request
        // code 2046.
        intent.putExtra("configBean", new BeanJsonConverter().toJson(result));
        ActivityNavigator.startActivityForResult((Activity) context,
                intent, 2046, 0, false);
    }

    public void addActiveDevices(List<DeviceBean> deviceBeanList) {
        // A null or empty list leaves the active devices unchanged and opens no page.
        if (deviceBeanList == null || deviceBeanList.size() == 0) {
            return;
        }
        activeDevices.clear();
        activeDevices.addAll(deviceBeanList);
        openConfigCompletePage(8, null);
    }

    public void bindNewConfigDevices(List<String> regTokens, final List<DeviceBean> deviceBeans) {
        long homeId = ((AbsFamilyService) ServiceLocator
                .findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        // When the home id is -1 or there are no tokens, nothing is bound and no callback runs.
        if (homeId != -1L && regTokens != null) {
            TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(regTokens, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    // The view is updated through the UI thread because this callback is not
                    // assumed to run on it.
                    hideLoadingOnUiThread();
                    ToastUtils.showToast(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    // The active devices are replaced only after binding succeeds, so a failed
                    // bind keeps the previous list.
                    activeDevices.clear();
                    activeDevices.addAll(deviceBeans);
                    hideLoadingOnUiThread();
                    openConfigCompletePage(1, null);
                }
            });
        }
    }

    /**
     * Requires context to be an Activity. It skips hiding when no view is attached.
     */
    private void hideLoadingOnUiThread() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Each list is added as JSON only when it is non-empty, so the page sees a missing extra
     * rather than an empty array, and an empty configId is left out too. From the callers here,
     * callbackType is 1 for bound tokens, 2 for a single device, 3 for a gateway result, 4 for a
     * single bind, 5 for found devices and 8 for added active devices.
     */
    public void openConfigCompletePage(int callbackType, String configId) {
        Intent intent = new Intent(context, FreeScanConfigCompleteActivity.class);
        if (activeDevices != null && activeDevices.size() > 0) {
            intent.putExtra("activedBeansJson", new BeanJsonConverter().toJson(activeDevices));
        }
        if (errorBeans != null && errorBeans.size() > 0) {
            intent.putExtra("unBindBeansJson", new BeanJsonConverter().toJson(errorBeans));
        }
        intent.putExtra("configType", callbackType);
        if (!TextUtils.isEmpty(configId)) {
            intent.putExtra("configId", configId);
        }
        // The completion page returns under request code 21011.
        ActivityNavigator.startActivityForResult((Activity) context,
                intent, 21011, 0, false);
    }

    public void handleConfigResult(String configId, boolean success) {
        if (success) {
            // On success the gateway devices and config errors are read from the shared cache. A
            // null list from the cache keeps the previous contents of that field.
            List<DeviceBean> temp = DeviceCache.getInstance().getGatewayDevices();
            if (temp != null) {
                activeDevices.clear();
                activeDevices.addAll(temp);
            }

            List<ConfigErrorRespBean> tmpError = DeviceCache.getInstance().getConfigErrors();
            if (tmpError != null) {
                errorBeans.clear();
                errorBeans.addAll(tmpError);
            }
            openConfigCompletePage(3, configId);
        } else {
            showConfigFailureDialog();
        }
    }

    private void openHelpPage() {
        // Finds the help URL by biz code and key. An empty domain or an error opens nothing.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "network", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                if (!TextUtils.isEmpty(domain)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", domain);
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    public void showConfigFailureDialog() {
        // The view is inflated with a null parent and the title and message are empty, so the icon
        // layout carries the content.
        FamilyDialogUtils.showCustomViewDialog((Activity) context,
                "", "",
                LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout, null),
                context.getString(R.string.ty_ez_help),
                context.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Only cancel does extra work by opening the help page; confirm just
                        // returns true.
                        openHelpPage();
                        return true;
                    }
                });
    }

    public void handleSingleDeviceResult(String configId, String devId, String name, boolean result) {
        if (result) {
            // If the device is not yet in the local data cache, a bean holding only the id and
            // name is used, so the page still gets one device.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(name);
            }
            activeDevices.clear();
            activeDevices.add(deviceBean);
            openConfigCompletePage(2,configId);
        } else {
            showConfigFailureDialog();
        }
    }

    public void handleSingleDeviceBindResult(String configId, String devId, String name, boolean result) {
        if (result) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(name);
            }
            activeDevices.clear();
            activeDevices.add(deviceBean);
            openConfigCompletePage(4,configId);
        } else {
            showConfigFailureDialog();
        }
        // Unlike handleSingleDeviceResult, this path also records the outcome on the scan entry,
        // after the page or the failure dialog has been shown.
        updateConfigStatus(configId, result);
    }

    public void updateConfigStatus(String configId, boolean result) {
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean configBean : scanConfigBeans) {
                if (TextUtils.equals(configBean.getDeviceConfigId(), configId)) {
                    // 4099 marks success and 4098 failure. Every entry whose id matches is
                    // updated, not just the first one.
                    configBean.setConfigStatus(result ? 4099 : 4098);
                }
            }
        }
    }

    public void updateFoundDevices(String configId, List<String> devIds, String extra) {
        if (devIds == null) {
            return;
        }
        activeDevices.clear();
        // activeDevices was cleared just above, so containsDevice only drops ids repeated within
        // devIds. For example, ids [a, a, b] give two devices if both are cached. Ids missing from
        // the data cache are skipped.
        for (String devId : devIds) {
            if (containsDevice(devId)) {
                continue;
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                activeDevices.add(deviceBean);
            }
        }

        // The extra is stored on the matching entry even when no device was found.
        // openMeshDialogConfigWithExtra is the method that sends it later.
        DeviceScanConfigBean deviceConfigBean = findScanConfigBean(configId);
        if (deviceConfigBean != null) {
            deviceConfigBean.setExtra(extra);
        }

        // An empty id list marks the entry failed and opens no page. A non-empty list opens the
        // page even if none of its ids resolved to a device, in which case the active-devices
        // extra is left out.
        if (devIds.size() == 0) {
            updateConfigStatus(configId, false);
        } else {
            openConfigCompletePage(5, configId);
        }
    }

    private boolean containsDevice(String devId) {
        for (DeviceBean bean : activeDevices) {
            if (TextUtils.equals(bean.getDevId(), devId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry with a matching id, or null. TextUtils.equals treats two nulls as
     * equal, so a null configId matches an entry that has no id.
     */
    public DeviceScanConfigBean findScanConfigBean(String configId) {
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean configBean : scanConfigBeans) {
                if (TextUtils.equals(configBean.getDeviceConfigId(), configId)) {
                    return configBean;
                }
            }
        }
        return null;
    }

    /**
     * Removal does not wait for results and ignores them. Ids missing from the cache, Bluetooth
     * devices when the BLE service is absent, and null device handles are all skipped.
     */
    public void removeDevices(List<String> devIds) {
        if (devIds == null || devIds.size() == 0) {
            return;
        }
        for (String devId : devIds) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                continue;
            }
            ITuyaDevice iTuyaDevice;
            // Bluetooth devices are removed through the BLE service's device object; all others
            // use a new device instance from the home SDK.
            if (deviceBean.isBluetooth()) {
                SingleBleService bleService = (SingleBleService) ServiceLocator
                        .findService(SingleBleService.class.getName());
                if (bleService == null) {
                    continue;
                }
                iTuyaDevice = (ITuyaDevice) bleService.getTuyaBleDevice(devId);
            } else {
                iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            }
            if (iTuyaDevice == null) {
                continue;
            }
            iTuyaDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

}
