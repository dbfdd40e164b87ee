/*
 * Drives a React Native panel for a SIG mesh group. One member device, devId, supplies the schema,
 * category and UI data, while commands are multicast to the group's local address. The constructor
 * creates mesh and device handles from that device's mesh id and registers a listener that
 * forwards only this device's dp reports. It then loads the group and queries the device's status.
 * publishDps needs loadGroup to have found the group; without it the view is told the panel is
 * offline and nothing is sent. Group removal and name edits arrive through the IGroupListener and
 * GroupNameEditEvent methods, and onDestroy releases the handles.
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
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.GroupNameEditEvent;
import com.tuyasmart.stencil.event.type.GroupNameEditEventModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Its onDpUpdate(long, String) is the group-listener method and is separate from the mesh
 * listener's onDpUpdate below.
 */
public class SigMeshGroupPanelPresenter extends BasePresenter2 implements IGroupListener, GroupNameEditEvent {

    private static String logTag = "SigMeshRNGroup";
    private final String devId;
    /**
     * Key for the group bean, the group handle, the room lookup, the more-settings page and the
     * alarm extras.
     */
    private long groupId;
    private AlertDialog dialog = null;
    private ITuyaBlueMeshDevice meshDevice;
    /**
     * Stays null when the group is not in the cache. isGroupReady checks it before any command is
     * sent.
     */
    private ITuyaBlueMeshGroup meshGroup;
    private String meshId;
    private DeviceBean deviceBean;
    /**
     * Its local id is the multicast address used by publishDps.
     */
    private GroupBean groupBean;
    private ITuyaDevice device;

    public SigMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        super(activity);
        this.devId = devId;
        this.groupId = groupId;
        // May be null if the device is not cached. The listener and querySubDevStatus check for
        // that, and meshId then falls back to the empty string.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if(deviceBean != null) {
            meshId = deviceBean.getMeshId();
        }
        if(meshId == null) {
            meshId = "";
        }
        this.meshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        device = TuyaHomeSdk.newDeviceInstance(this.devId);
        L.d(logTag , "BlueMeshGroupPanelPresenter  groupId:" + groupId);
        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean fromLocal) {
                L.d(logTag, "nodeId:" + nodeId + "  dps:" + dps);
                // Checks the device bean for null before comparing, then accepts only reports from
                // this group's reference node.
                if (deviceBean != null && nodeId.equals(deviceBean.getNodeId())) {

                    // Same rule as the device panel: local reports always pass, and cloud reports
                    // pass only while the device is not locally online.
                    if (fromLocal) {
                        reportFilteredDps(dps);
                    } else if (!deviceBean.getIsLocalOnline()) {
                        reportFilteredDps(dps);
                    }
                }
            }

            @Override
            public void onRemoved(String nodeId) {

            }

            @Override
            public void onStatusChanged(List<String> onlineNodeIds, List<String> offlineNodeIds, String sourceId) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }
        });
        // The group is loaded first and the member's state requested after. Both run on every
        // construction, whether or not the device is online.
        loadGroup();
        querySubDevStatus();
    }

    private void querySubDevStatus() {
        if (deviceBean == null) {
            return;
        }
        // No callback is passed, so nothing here observes the result.
        meshDevice.querySubDevStatusByLocal(deviceBean.getCategory(), deviceBean.getNodeId(), null);
    }

    private void loadGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // The group handle is created only when the group bean exists, so a non-null meshGroup
        // implies a non-null groupBean. publishDps relies on this for getLocalId.
        if (groupBean == null) {
            return;
        }
        meshGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
    }

    @Override
    public void getDp(String dpcode, IResultCallback callback) {
        L.e(logTag , "rn getDp:" + dpcode);
    }

    @Override
    public void openMorePanel() {
        L.e(logTag ,"rn gotoMoreActivity");
        int menuType = getMenuType();
        String name = getGroupName();
        // The group name and id are passed so the more-settings page works on the group rather
        // than the device.
        PanelMoreActivity.gotPanelMoreActivity(activity, menuType, devId, name, groupId);
    }

    @Override
    public void publishDps(String data, IResultCallback callback) {
        L.e(logTag , "rn send:" + data);
        // Returns early when the group was not loaded; isGroupReady has already marked the view
        // offline.
        if (!isGroupReady()) return;
        Map<String, Object> inputDataMap = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {});
        for (Map.Entry<String, Object> entry : inputDataMap.entrySet()) {
            // When the data contains dp "2", the whole payload is shown on the panel before
            // sending. For example, {"2":50} reaches the view now and again on success, while
            // {"1":true} reaches it only on success.
            if (TextUtils.equals(entry.getKey(), "2")) {
                view.onDpUpdate(data);
            }
        }

        // The data goes to the group's local id, using the member device's category.
        meshDevice.multicastDps(groupBean.getLocalId(), deviceBean.getCategory(), data, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(logTag, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(logTag, "rn send onSuccess ");
                callback.onSuccess();

                // After a successful multicast the sent values are shown on the panel as a dp
                // update.
                view.onDpUpdate(data);

            }
        });
    }

    /**
     * Returns false and marks the view offline when no group handle exists; returns true
     * otherwise.
     */
    public boolean isGroupReady() {
        if (meshGroup == null) {
            view.onOnlineStatusChanged(false);
            return false;
        }
        return true;
    }

    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {

    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {
        L.d(logTag , "rn sendByIntranet:" + dps);
    }

    @Override
    public void openNewDpAlarm(String dp, String alarmName, int dpValue, int settingsColor) {
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", alarmName);
        intent.putExtra("extra_repeat_mode", dpValue);

        // Unlike the device panel, the group id is added so the alarm page targets the group.
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", settingsColor);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @Override
    public void queryProperties(IPropertyCallback<Map> callback) {
        device.getDeviceProperty(callback);
    }

    @Override
    public void updateDeviceSetting(String code, String value, IResultCallback callback) {
        device.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the mesh handle is destroyed, and a removal dialog
        // left open is dismissed.
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        device.onDestroy();
    }

    @Override
    public void onGroupRemoved(long l) {
        L.d(logTag, "onRemoved" + l);
        // Only removal of this group reacts. The dialog is skipped if the activity is already
        // finishing, and its button closes the page.
        if(groupId == l) {
            if(!activity.isFinishing()) {
                dialog = DialogUtils2.showMessageDialog(activity, R.string.group_has_unbinded, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface

                                                dialog, int which) {
                        exitPage();
                    }
                });
            }
        }
    }

    @Override
    public void onDpUpdate(long groupId, String data) {

    }

    public int getMenuType() {
        L.e(logTag, "rn getMenuType");
        // Group panels always use menu type 7.
        return 7;
    }

    public String getGroupName() {
        // Reads the current cache entry so a renamed group shows its new name; returns an empty
        // string when the group is missing.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if(groupBean != null){
            return groupBean.getName();
        }
        return "";
    }

    @Override
    public Object getDataMap() {
        // This local variable hides the field, so the map reflects the current cache entry; null
        // once the device is gone.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        }
        return buildDeviceMap(deviceBean);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean deviceBean) {
        L.d(logTag , "rn getDevInfo");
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
        // name is the group's name and is left out of the map when the group is no longer cached.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if(groupBean !=null){
            map.putString("name", groupBean.getName());
        }
        map.putString("ui", deviceBean.getUi());
        map.putMap("uiConfig", ReactDataConverter.toWritableMap(deviceBean.getUiConfig()));
        map.putBoolean("isVDevice", false);
        map.putString("uiId", deviceBean.getUi().split("_")[0]);
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        map.putString("pcc", deviceBean.getCategory());
        map.putString("nodeId", deviceBean.getNodeId());
        map.putString("meshId", deviceBean.getMeshId());
        map.putString("sigmeshId", deviceBean.getMeshId());

        // No virtual-device override here: the member device's own online flag is reported.
        map.putBoolean("isOnline", deviceBean.getIsOnline());
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
            // Room and home ids both stay 0 without the family service, and roomId stays 0 when
            // the group has no room. Both are stored as doubles.
            RoomBean roomBeanByGroupId = familyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBeanByGroupId != null) {
                roomId = roomBeanByGroupId.getRoomId();
            }
        }
        map.putDouble("roomId", roomId);
        map.putDouble("homeId", homeId);
        return map;
    }

    /**
     * Keeps only dp ids in the member device's schema. Example: {"1":true,"101":5} with schema
     * keys {"1"} becomes {"1":true}. Without a schema nothing is sent.
     */
    private void reportFilteredDps(String dps) {
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        if (schemaBeanMap != null) {
            Map<String, Object> dpsMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {});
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

    public void onRemoteDpUpdate(String s) {

    }

    @Override
    public void onGroupInfoUpdate(long l) {

    }


    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        // Every name-edit event refreshes the panel info; the event's group is not compared with
        // groupId.
        view.onDeviceInfoUpdate();
    }

    private void exitPage() {
        activity.finish();
    }

    // ---- the panel module's calls with no group counterpart of their own ----

    /** The group's device answers with its state over the mesh. */
    @Override
    public void queryDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        // The dp ids are not used. A status query is sent, or skipped when the device bean is
        // null, and success is reported in either case.
        querySubDevStatus();
        callback.onSuccess();
    }

    @Override
    public void openAlarm(String dpId) {
        // Opens the alarm page with an empty task name, repeat mode 0 and color 0.
        openNewDpAlarm(dpId, "", 0, 0);
    }
}
