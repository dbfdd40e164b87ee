/*
 * Connects one SIG mesh device to a React Native panel. The constructor looks up the device bean
 * and mesh id in the SDK's data cache, builds a mesh handle and a plain device handle, and
 * registers a mesh listener. That listener passes this node's dp reports, its online and offline
 * changes, info updates and removals to the view. Panel commands go the other way through
 * publishDps to the mesh, while property reads and writes use the device handle. Once a local
 * status query has been sent, the subDevQueried flag keeps the listener from sending it again.
 * onDestroy unregisters the listener and releases both handles.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The view and activity fields used throughout come from BasePresenter2. The view receives every
 * dp, status and info change this presenter produces.
 */
public class RNPanelPresenter extends BasePresenter2 {

    /**
     * Key for every data-cache lookup. It is also sent as both the gateway id and the device id
     * when an alarm page is opened.
     */
    private final String devId;
    private AlertDialog dialog = null;
    /**
     * Built from meshId, which is the empty string when the device is not in the cache or has no
     * mesh id.
     */
    private ITuyaBlueMeshDevice meshDevice;
    private String meshId;
    /**
     * Snapshot taken at construction and read by the listener, publishDps and querySubDevStatus.
     * getDeviceName, getDataMap and onStatusChanged re-read the cache instead, so the online state
     * they see is current.
     */
    private DeviceBean deviceBean;
    private ITuyaDevice device;
    /**
     * Set by querySubDevStatus. The status listener checks it so the first online transition
     * triggers a query only if none was sent yet.
     */
    private boolean subDevQueried = false;

    public RNPanelPresenter(Activity activity, String devId) {
        super(activity);
        this.devId = devId;
        // Null when the id is not in the cache; meshId then stays unset and falls back to the
        // empty string below.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if(deviceBean != null) {
            meshId = deviceBean.getMeshId();
        }
        // The mesh instance factory below is always given a non-null string.
        if(meshId == null) {
            meshId = "";
        }
        this.meshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        device = TuyaHomeSdk.newDeviceInstance(this.devId);
        L.d("RNPanelPresenter", "devId:" + devId +
                "  mMeshId:" + meshId);
        // The anonymous listener refers to the presenter's fields, so it must be unregistered in
        // onDestroy.
        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean fromLocal) {
                L.d("RNPanelPresenter", "nodeId:" + nodeId + " now nodeId:" + deviceBean.getNodeId() + "  dps:" + dps);
                // Reports for other nodes of the same mesh are ignored.
                if (deviceBean.getNodeId().equals(nodeId)) {
                    // Local reports are always forwarded. Cloud reports pass only while the device
                    // is not locally online. For example, fromLocal false with isLocalOnline true
                    // is dropped, so the panel hears only the local path while it is available.
                    if (fromLocal) {
                        reportFilteredDps(dps);
                    } else if (!deviceBean.getIsLocalOnline()) {
                        reportFilteredDps(dps);
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onStatusChanged(List<String> onlineNodeIds, List<String> offlineNodeIds, String sourceId) {
                // Re-reads the cache so getIsOnline reflects the status just changed, not the
                // constructor-time snapshot.
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (bean == null) return;
                if (onlineNodeIds != null) {
                    for (String onlineNodeId : onlineNodeIds) {
                        if (TextUtils.equals(bean.getNodeId(), onlineNodeId)) {
                            L.d("RNPanelPresenter", "notify panel online:" + bean.getIsOnline());
                            // The view is given the bean's online flag rather than a fixed true,
                            // because the cache decides the final state.
                            view.onOnlineStatusChanged(bean.getIsOnline());
                            // Covers a device that was offline at construction: its first online
                            // report sends the status query the constructor skipped.
                            if (!subDevQueried) {
                                querySubDevStatus();
                            }
                        }
                    }
                }
                if (offlineNodeIds != null) {
                    for (String offlineNodeId : offlineNodeIds) {
                        if (TextUtils.equals(bean.getNodeId(), offlineNodeId)) {
                            L.d("RNPanelPresenter", "notify panel online:" + bean.getIsOnline());
                            view.onOnlineStatusChanged(bean.getIsOnline());
                        }
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String id) {
                if (devId.equals(id)) {
                    view.onDeviceInfoUpdate();
                }
            }

            @Override
            public void onRemoved(String removeId) {
                L.e("RNPanelPresenter", "onRemoved currentId:" + devId +
                        "  removeId" + removeId);
                // Removal of this device shows a message dialog whose button closes the page. No
                // dialog is opened for an activity already finishing.
                if (removeId.equals(devId)) {
                    if (!activity.isFinishing()) {
                        dialog = DialogUtils2.showMessageDialog(activity,
                                R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        exitPage();
                                    }
                                });
                    }
                } else {
                    // Removal of some other node is passed on as a sub-device change with the "rm"
                    // action, and only when this device reports isBleMeshWifi.
                    if (deviceBean.isBleMeshWifi()) {
                        L.e("RNPanelPresenter", "publishSubDevAddOrRemove " + removeId);
                        view.onSubDeviceChanged(removeId, "rm", null);
                    }
                }
            }
        });
        // The first status query goes out only if the cached device is online; otherwise
        // onStatusChanged sends it later.
        if(deviceBean != null && deviceBean.getIsOnline()) {
            querySubDevStatus();
        }
    }

    private void querySubDevStatus() {
        // The flag is set before sending, so a status callback arriving during the call does not
        // queue a second query.
        subDevQueried = true;
        // Asks the mesh locally for this node's state by category and node id. No callback is
        // passed, so nothing here observes the result.
        meshDevice.querySubDevStatusByLocal(deviceBean.getCategory(), deviceBean.getNodeId(), null);
    }

    /**
     * Parses the reported JSON, keeps only dp ids that the device schema knows, and passes the
     * rest on as JSON. Example: dps {"1":true,"101":5} with schema keys {"1"} becomes {"1":true}.
     * Without a schema, nothing is sent to the view.
     */
    private void reportFilteredDps(String dps) {
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        if (schemaBeanMap != null) {
            Map<String, Object> dpsMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {});
            // The filtered map is a HashMap, so the key order of the parsed input is not kept in
            // the output.
            Map<String, Object> filteredDp = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    filteredDp.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(filteredDp);
            view.onDpUpdate(jsonObject.toJSONString());
        }
    }

    @Override
    public void openMorePanel() {
        int menuType = getMenuType();
        // The last argument sits where the group panel passes its group id; this device panel
        // passes -1L.
        PanelMoreActivity.gotPanelMoreActivity(activity, menuType , devId,
                getDeviceName(), -1L);
    }

    @Override
    public void publishDps(String data, IResultCallback callback) {

        L.d("RNPanelPresenter" , "rn sendCommand:" + data + "  nodeId" + deviceBean.getNodeId());
        // For virtual devices no mesh command is sent; the view receives the sent data as if the
        // device had reported it.
        if (deviceBean.isVirtual()) {
            L.d("RNPanelPresenter", "control vdevo");
            view.onDpUpdate(data);
            return;
        }
        // The result is relayed to the caller's callback in both cases.
        meshDevice.publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), data, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("RNPanelPresenter", "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
                // Besides relaying the error, code "13002" also marks the panel offline. Other
                // codes are only relayed.
                if(code.equals("13002")){
                    view.onOnlineStatusChanged(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e("RNPanelPresenter", "rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {

    }

    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {

    }

    @Override
    public void openNewDpAlarm(String dp, String alarmName, int dpValue, int settingsColor) {
        // devId fills both the gateway and device extras. dpValue goes into the repeat-mode extra,
        // and the mesh id is passed so the alarm page can address the mesh.
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", alarmName);
        intent.putExtra("extra_repeat_mode", dpValue);
        intent.putExtra("extra_title_background_color", settingsColor);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @Override
    public void queryProperties(IPropertyCallback<Map> callback) {
        // Property calls use the generic device handle, not the mesh handle.
        device.getDeviceProperty(callback);
    }

    @Override
    public void updateDeviceSetting(String code, String value, IResultCallback callback) {
        device.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void getDp(String dps, IResultCallback callback) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the mesh handle is destroyed, so no mesh callback
        // reaches a presenter being torn down.
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
        // Dismisses a removal dialog that may still be showing.
        if (dialog != null) {
            dialog.dismiss();
        }

        device.onDestroy();
        ToastUtils.cancel();
    }

    public int getMenuType() {
        L.d("RNPanelPresenter", "rn getMenuType");
        // Returns 6 when the device supports groups and 8 otherwise; openMorePanel passes the
        // value to the more-settings page.
        return deviceBean.isSupportGroup() ? 6 : 8;
    }

    public String getDeviceName() {
        // Reads the current cache entry, so a renamed device shows its new name. Returns an empty
        // string when the device is gone.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean != null) {
            return bean.getName();
        }
        return "";
    }

    @Override
    public Object getDataMap() {
        // This local variable hides the field, so the map is built from the current cache entry.
        // The result is null once the device has left the cache.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        }
        return buildDeviceMap(deviceBean);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean deviceBean) {
        L.d("RNPanelPresenter" , "rn getDevInfo");
        WritableMap map = Arguments.createMap();
        map.putArray("schema", ReactDataConverter.toSchemaArray(deviceBean.getSchemaMap()));
        map.putMap("dps", ReactDataConverter.toWritableMap(deviceBean.getDps()));
        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        map.putString("gwId", deviceBean.getDevId());
        if (deviceBean.getProductBean() != null) {
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        map.putDouble("attribute", deviceBean.getAttribute());
        map.putInt("ability", deviceBean.getAbility());
        map.putString("name", deviceBean.getName());
        map.putString("ui", deviceBean.getUi());
        map.putMap("uiConfig", ReactDataConverter.toWritableMap(deviceBean.getUiConfig()));
        map.putBoolean("isVDevice", false);
        // uiId is the part of the ui string before the first underscore. For example, "abc_1.0"
        // gives "abc", and a string with no underscore is used whole.
        map.putString("uiId", deviceBean.getUi().split("_")[0]);
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        map.putString("pcc", deviceBean.getCategory());
        map.putString("nodeId", deviceBean.getNodeId());
        map.putString("meshId", deviceBean.getMeshId());
        map.putString("sigmeshId", deviceBean.getMeshId());

        // virtual devices are always reported as online
        map.putBoolean("isOnline", deviceBean.isVirtual() ? true : deviceBean.getIsOnline());
        // The family service may be absent. homeId and roomId then both stay 0, and roomId also
        // stays 0 when the device is in no room.
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
            RoomBean roomBeanByDevId = familyService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
            if (roomBeanByDevId != null) {
                roomId = roomBeanByDevId.getRoomId();
            }
        }
        // The ids are stored as doubles because the map takes numbers only as int or double.
        map.putDouble("roomId", roomId);
        map.putDouble("homeId", homeId);
        return map;
    }

    public void onRemoteDpUpdate(String dps) {

    }

    private void exitPage() {
        // Reached from the removal dialog's button.
        activity.finish();
    }

    // ---- the panel module's calls with no SIG mesh counterpart of their own ----

    /** The node answers with its state over the mesh. */
    @Override
    public void queryDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        // The requested dp ids are not used: a full status query is sent, and success is reported
        // at once, before any answer. It also sets subDevQueried, so a later online transition
        // sends no second query.
        querySubDevStatus();
        callback.onSuccess();
    }

    @Override
    public void openAlarm(String dpId) {
        // Opens the alarm page with an empty task name, repeat mode 0 and color 0.
        openNewDpAlarm(dpId, "", 0, 0);
    }
}
