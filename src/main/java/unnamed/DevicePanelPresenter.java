/*
 * Connects one device, looked up by devId in the SDK's cached device data, to a panel view: it
 * forwards data-point, status, info and sub-device callbacks to `view`, and builds the React
 * Native maps the panel reads. The constructor picks the device instance and registers this object
 * as its listener. For 433 or ZigBee gateways it also registers a sub-device listener. The upgrade
 * helpers are made when the panel opens or starts, destroyed and nulled in onStop, and recreated
 * in onStart. onDestroy releases the device, the gateway listener, the helpers and any removal
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.DeviceRelinkEvent;
import com.tuyasmart.stencil.event.ScanEvent;
import com.tuyasmart.stencil.event.type.DevRelinkEventModel;
import com.tuyasmart.stencil.event.type.ScanEventModel;

import java.util.List;
import java.util.Map;

public class DevicePanelPresenter extends BasePresenter2 implements IDevListener,
        DeviceRelinkEvent,
        ScanEvent {

    /**
     * Every cache lookup, SDK instance and alarm intent in this class uses this id, including as
     * the gateway id extra.
     */
    private final String devId;
    /**
     * Set only when isBluetooth() is true; onStop destroys and nulls it, and onStart recreates it.
     */
    protected IFirmwareUpgrade firmwareUpgrade;
    /**
     * Counterpart of firmwareUpgrade, created only when isBluetooth() is false; it follows the
     * same onStop/onStart cycle.
     */
    private BleMeshWifiManager bluetoothPresenter;
    private ITuyaDevice device;
    /**
     * When true, no device listener is registered, getPanelType returns 4 and device info is read
     * from DeviceCache2.
     */
    private boolean isVDevice = false;
    /**
     * Copied from the cached bean in initDevice and stays false if the bean is missing. When true
     * it skips the upgrade check on open and forces panel type 4.
     */
    private boolean isShare;
    /**
     * gateway and subDevListener stay null unless the device is a 433 or ZigBee gateway; onDestroy
     * checks gateway before unregistering.
     */
    private ITuyaGateway gateway;
    private ISubDevListener subDevListener;
    /**
     * Created lazily in buildDeviceMap, and only for beans whose ability is 5.
     */
    private BleBusiness virtualStateHelper = null;
    /**
     * Kept so onDestroy can dismiss a removal dialog that is still showing.
     */
    private Dialog removeDialog = null;
    /**
     * Set by DeviceRemovedEvent and never cleared; once set, onRemoved shows no dialog.
     */
    private boolean removed;

    public DevicePanelPresenter(Activity activity, String devId) {
        this(activity, devId, false);
    }

    /**
     * If this runs off a thread named "main", initPresenters is skipped. onStart still creates the
     * helpers, but it does not run checkUpgradeOnPanelOpen.
     */
    public DevicePanelPresenter(Activity activity, String devId, boolean isVDevice) {
        super(activity);
        this.devId = devId;
        this.isVDevice = isVDevice;
        initDevice();
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            initPresenters();
        }

    }

    /**
     * Runs from the constructor and again on a relink event for non-bluetooth devices, replacing
     * `device` and registering the listener again.
     */
    private void initDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing bean falls through to the plain SDK instance, and isShare keeps its default.
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            device = new BleDeviceHelper().getTuyaBleDevice(devId);
        } else {
            device = TuyaHomeSdk.newDeviceInstance(devId);
        }

        if (deviceBean != null) {
            isShare = deviceBean.getIsShare();
        }
        // Virtual devices get no listener, so none of this class's IDevListener callbacks fire for
        // them.
        if (!isVDevice) {
            registerDevListener();
        }

        // add support for 433 and ZigBee gateways
        if (deviceBean != null && (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi())) {
            initGateway();
        }
    }

    private void initGateway() {
        gateway = TuyaHomeSdk.newGatewayInstance(devId);
        subDevListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String nodeId, String dpStr) {
                // Sub-devices are resolved from the gateway id plus nodeId; if none matches, the
                // update is dropped.
                DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, nodeId);
                if (subDevBean != null) {
                    final String subId = subDevBean.getDevId();
                    // 433 gateways route the update to onSubDeviceDpUpdate, and other gateways to
                    // onDeviceDpUpdate, both with the sub-device's own id.
                    if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId).is433Wifi()) {
                        view.onSubDeviceDpUpdate(subId, dpStr);
                    } else {
                        view.onDeviceDpUpdate(subId, dpStr);

                    }
                }
            }

            @Override
            public void onSubDevRemoved(String nodeId) {
                // These three callbacks look the bean up by nodeId directly. buildDeviceMap
                // returns null for a missing bean, so the view can receive a null map.
                DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nodeId);
                view.onSubDeviceChanged(nodeId, "rm", buildDeviceMap(subDevBean));
            }

            @Override
            public void onSubDevAdded(String nodeId) {
                DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nodeId);
                view.onSubDeviceChanged(nodeId, "add", buildDeviceMap(subDevBean));
            }

            @Override
            public void onSubDevInfoUpdate(String nodeId) {
                DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nodeId);
                view.onSubDeviceInfoUpdate(nodeId, buildDeviceMap(subDevBean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> devOnlineStatus, List<String> devOfflineStatus) {
                // Online and offline lists are handled the same way: each sub-device that resolves
                // gets a rebuilt map, whose isOnline value comes from its cached bean.
                for (String nodeId : devOnlineStatus) {
                    DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, nodeId);
                    if (subDevBean != null) {
                        view.onSubDeviceInfoUpdate(subDevBean.getDevId(), buildDeviceMap(subDevBean));
                    }
                }
                for (String nodeId : devOfflineStatus) {
                    DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, nodeId);
                    if (subDevBean != null) {
                        view.onSubDeviceInfoUpdate(subDevBean.getDevId(), buildDeviceMap(subDevBean));
                    }
                }
            }
        };
        gateway.registerSubDevListener(subDevListener);
    }

    private void initPresenters() {
        // The work is posted to the UI thread, and the bean is re-read there so that a device
        // removed in between is skipped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean == null) {
                    return;
                }
                if (!isBluetooth()) {
                    if (bluetoothPresenter == null) {
                        bluetoothPresenter = new BleMeshWifiManager(activity, devId);
                    }
                    // Shared devices get the helper but no upgrade check on open; the bluetooth
                    // branch below follows the same rule.
                    if (!isShare) {
                        bluetoothPresenter.checkUpgradeOnPanelOpen();
                    }
                } else {
                    if (firmwareUpgrade == null) {
                        firmwareUpgrade = new BleBusiness().getFirmwareUpgradePresenter(activity, devId);
                    }

                    if (!isShare) {
                        firmwareUpgrade.checkUpgradeOnPanelOpen();
                    }
                }
            }
        });
    }

    /**
     * Returns false when the bean is missing, so unknown devices take the non-bluetooth branches.
     */
    private boolean isBluetooth() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean != null && deviceBean.isBluetooth();
    }


    private void registerDevListener() {
        device.registerDevListener(this);
    }


    /**
     * The dp methods below pass straight to the device instance chosen in initDevice; only the
     * publish variants differ, by the mode they force.
     */
    @Override
    public void getDp(String dpCode, IResultCallback callback) {
        device.getDp(dpCode, callback);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        device.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {
        device.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {
        device.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void queryDpsInfo(List<Integer> list, IResultCallback callback) {
        // Takes a list of dp ids and passes it unchanged to the device's initiative query.
        device.getInitiativeQueryDpsInfoWithDpsArray(list, callback);
    }


    @Override
    public void openNewDpAlarm(String dpId, String taskName, int type, int color) {
        // The same devId goes into both the gateway and device extras; `type` becomes the
        // repeat-mode extra.
        Intent intent = new Intent(activity, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dpId);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", type);
        intent.putExtra("extra_title_background_color", color);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @Override
    public void openAlarm(String dpId) {
        // Same extras as openNewDpAlarm, but without task name, repeat mode or color.
        Intent intent = new Intent(activity, AlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dpId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    private boolean isDeviceExist() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null;
    }

    @Override
    public void queryProperties(final IPropertyCallback<Map> propertyCallback) {

        // Reports "11002" with a message at once when the device is no longer in the cache, so no
        // request is sent.
        if (!isDeviceExist()) {
            propertyCallback.onError("11002", "device is removed");
            return;
        }

        // Both listener branches skip the callback when it is null; the server error code and
        // message are passed through as they are.
        new DeviceBusiness().queryProperties(0, devId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map bizResult, String apiName) {
                if (propertyCallback != null) {
                    propertyCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map bizResult, String apiName) {
                if (propertyCallback != null) {
                    propertyCallback.onSuccess(bizResult);
                }

            }
        });
    }

    @Override
    public void updateDeviceSetting(final String propertyName, String value, final IResultCallback resultCallback) {
        // Same existence check and error pair as queryProperties; on success only onSuccess() is
        // called, and the Boolean result is dropped.
        if (!isDeviceExist()) {
            resultCallback.onError("11002", "device is removed");
            return;
        }
        new DeviceBusiness().updateProperty(0, devId, propertyName, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 根据设备类型返回面板跳转类型
     */
    public int getPanelType() {
        // Virtual or shared gives 4, otherwise group support gives 2, else 1. For example, a
        // shared device that supports groups returns 4 because that check comes first.
        int type = 1;
        if (handleVirtualDevice() || isShare)
            return 4;
        return isSupportGroup() ? 2 : type;
    }

    /**
     * 是否支持组
     */
    private boolean isSupportGroup() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean != null && deviceBean.isSupportGroup();
    }

    /**
     * 虚拟设备简单判断
     */
    private boolean handleVirtualDevice() {
        // Side effect: message 1010 reaches handleMessage, which shows the taste_device_support
        // toast. getPanelType and openMorePanel therefore both toast for virtual devices.
        if (isVDevice)
            mHandler.sendEmptyMessage(1010);

        return isVDevice;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.i("<==>", "Report dps：" + dpStr);
        // Updates for this presenter's device use the short callback; updates for any other id
        // keep the id.
        if (TextUtils.equals(devId, this.devId)) {
            view.onDpUpdate(dpStr);
        } else {
            view.onDeviceDpUpdate(devId, dpStr);
        }
    }

    @Override
    public void onRemoved(String devId) {
        L.d("RNDevicePanelPresenter", "onRemoved" + devId);
        // The dialog goes on the current top activity, not this presenter's activity. Confirm
        // routes to "devList", and cancel does nothing.
        if (!removed && !activity.isFinishing() && ActivityHolder.getTopActivity() != null)
            removeDialog = FamilyDialogUtils.showMessageDialog(ActivityHolder.getTopActivity(), "", activity.getString(R.string.device_has_unbinded), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    UrlRouter.execute(UrlRouter.makeBuilder(ServiceLocator.getContext(), "devList"));
                }

                @Override
                public void onCancelClick() {

                }
            });
    }

    /**
     * Only this flag changes; a dialog already shown stays open.
     */
    public void onEvent(DeviceRemovedEvent event) {
        removed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling the helpers here lets onStart build fresh instances after the destroyed ones.
        if (bluetoothPresenter != null) {
            bluetoothPresenter.onDestroy();
            bluetoothPresenter = null;
        }
        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
            firmwareUpgrade = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        // Recreates whichever helper onStop released, but runs no upgrade check, unlike
        // initPresenters.
        if (!isBluetooth()) {
            if (bluetoothPresenter == null) {
                bluetoothPresenter = new BleMeshWifiManager(activity, devId);
            }
        } else {
            if (firmwareUpgrade == null) {
                firmwareUpgrade = new BleBusiness().getFirmwareUpgradePresenter(activity, devId);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1010 shows a fixed string. 1011 passes msg.arg1 as the int toast argument. Every message
        // still goes to super.
        switch (msg.what) {
            case 1010:
                ToastUtils.showToast(activity, R.string.taste_device_support);
                break;
            case 1011:
                ToastUtils.showToast(activity, msg.arg1);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(ScanEventModel event) {
        view.onScanEvent(event);
    }

    @Override
    public void onEvent(DevRelinkEventModel event) {
        // For a relink of this device, the view is told it is online. Non-bluetooth devices then
        // re-run initDevice to rebuild the instance and listeners.
        if (event.getId().equals(devId)) {
            view.onOnlineStatusChanged(true);
            if (!isBluetooth()) {
                initDevice();
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The local-online flag is read from the bean of the reported devId, which may differ from
        // this presenter's device.
        view.onOnlineStatusChanged(online);
        updateOnlineStatus(devId);
    }

    /**
     * If no bean matches the id, nothing beyond the first view callback is sent.
     */
    private void updateOnlineStatus(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            view.onLocalOnlineStatusChanged(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        view.onNetworkStatusChanged(status);
        updateOnlineStatus(devId);

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        view.onDeviceInfoUpdate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        device.onDestroy();
        if (bluetoothPresenter != null) {
            bluetoothPresenter.onDestroy();
        }
        if (removeDialog != null && !activity.isFinishing()) {
            removeDialog.dismiss();
        }
        if (gateway != null) {
            gateway.unRegisterSubDevListener();
        }
        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
        }
        ToastUtils.cancel();
    }


    /**
     * Returns an empty string rather than null when the device is gone.
     */
    public String getDeviceName() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return "";
        }
        return deviceBean.getName();
    }


    /**
     * Virtual devices read from DeviceCache2, and others from the SDK cache. The result is null
     * when the chosen cache has no bean.
     */
    public WritableMap getDeviceInfoMap() {
        DeviceBean deviceBean;
        if (isVDevice) {
            deviceBean = DeviceCache2.getInstance().getDeviceBean(devId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        return buildDeviceMap(deviceBean);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean deviceBean) {
        // A null bean returns null, and callers pass that null on to the view.
        if (deviceBean == null)
            return null;
        WritableMap map = Arguments.createMap();
        map.putArray("schema", ReactDataConverter.toSchemaArray(deviceBean.getSchemaMap()));
        if (deviceBean.getAbility() == 5) {
            if (virtualStateHelper == null) {
                // ble
                virtualStateHelper = new BleBusiness();
            }
            // Online is true only when queryOnlineStatus returns 12; the query uses this
            // presenter's devId, not the bean's id.
            map.putBoolean("isOnline", virtualStateHelper.queryOnlineStatus(devId) == 12);
            Map<String, Object> panelInitDps = virtualStateHelper.getPanelInitDps(devId);
            // The helper's initial dps are used when present; otherwise the bean's cached dps are
            // used.
            if (panelInitDps == null) {
                map.putMap("dps", ReactDataConverter.toWritableMap(deviceBean.getDps()));
            } else {
                map.putMap("dps", ReactDataConverter.toWritableMap(panelInitDps));
            }
        } else {
            map.putBoolean("isOnline", deviceBean.getIsOnline());
            map.putMap("dps", ReactDataConverter.toWritableMap(deviceBean.getDps()));
        }
        // The attribute is turned into a string and then parsed as a double, for example 12
        // becomes "12" and then 12.0, because the map has no long setter.
        map.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        // The capability key is left out entirely when the bean has no product bean.
        if (deviceBean.getProductBean() != null)
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        map.putInt("ability", deviceBean.getAbility());

        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        // gwId carries the device's own id, the same value as devId.
        map.putString("gwId", deviceBean.getDevId());

        map.putString("name", deviceBean.getName());
        map.putString("ui", deviceBean.getUi());
        map.putString("verSw", deviceBean.getVerSw());
        map.putBoolean("isShare", deviceBean.getIsShare());
        map.putMap("uiConfig", ReactDataConverter.toWritableMap(deviceBean.getUiConfig()));
        map.putBoolean("isVDevice", isVDevice);
        // The uiId is the ui string up to its first underscore, for example "abc_1.0" gives "abc";
        // a string without an underscore is kept whole.
        String uiId = deviceBean.getUi().split("_")[0];
        map.putString("uiId", uiId);
        map.putString("bv", deviceBean.getBv());
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        // pcc is always an empty string.
        map.putString("pcc", "");

        // A null or empty node id becomes "", so the key is always present.
        String nodeId = "";
        if (!TextUtils.isEmpty(deviceBean.getNodeId())) {
            nodeId = deviceBean.getNodeId();
        }
        map.putString("nodeId", nodeId);

        // homeId and roomId stay 0 when the family service is missing or the device has no room in
        // the current family. They are written as doubles.
        AbsFamilyService service = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomId = 0;
        if (service != null) {
            homeId = service.getCurrentHomeId();
            RoomBean roomBean = service.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
            if (roomBean != null)
                roomId = roomBean.getRoomId();
        }

        map.putDouble("homeId", homeId);
        map.putDouble("roomId", roomId);
        map.putString("parentId", deviceBean.getMeshId());
        map.putString("uuid", deviceBean.getUuid());
        // appId comes from an integer resource, not from the bean.
        map.putInt("appId", activity.getResources().getInteger(com.tuya.smart.panel.R.integer.appId));
        map.putDouble("activeTime", deviceBean.getTime());
        return map;
    }

    @Override
    public void openMorePanel() {
        // Virtual devices only get the toast; others open the more-panel with the panel type, id,
        // name and -1L.
        if (handleVirtualDevice())
            return;
        PanelMoreActivity.gotPanelMoreActivity(activity, getPanelType(), devId, getDeviceName(), -1L);
    }

    @Override
    public Object getDataMap() {
        return getDeviceInfoMap();
    }
}
