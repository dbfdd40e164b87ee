/*
 * Drives a React Native panel for a Bluetooth mesh group, using one device (devId) as its
 * reference for schema, state and mesh id. The constructor resolves the device, mesh and device
 * instances, then registers a mesh listener that forwards filtered data-point updates for that
 * device's node to the view. It also loads the group and asks the device for its status.
 * publishDps multicasts to the group, and on success echoes the sent values to the view and merges
 * them into the cached device state. buildDeviceMap assembles what the panel reads. onDestroy
 * releases the listener and instances, and group removal ends in a dialog that finishes the
 * activity.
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
import com.tuya.smart.interior.device.bean.DeviceRespBean;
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
 * Group panel presenter
 *
 */
public class BlueMeshGroupPanelPresenter extends BasePresenter2 implements IGroupListener , GroupNameEditEvent {


    private static String TAG = "BlueMeshRNGroup huohuo";
    private final String devId;
    /**
     * Never null once the constructor has run: it falls back to an empty string when the device is
     * not in the SDK cache.
     */
    private String meshId;
    private long groupId;
    private ITuyaBlueMeshDevice blueMeshDevice;
    /**
     * Stays null when the group is missing from the cache; checkGroupReady gates publishing on it.
     */
    private ITuyaBlueMeshGroup blueMeshGroup;
    private DeviceBean deviceBean;
    private GroupBean groupBean;
    /**
     * Kept so onDestroy can dismiss a group-removed dialog that is still showing.
     */
    private AlertDialog dialog = null;
    private String category;
    private ITuyaDevice tuyaDevice;


    public BlueMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        super(activity);
        this.devId = devId;
        this.groupId = groupId;

        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if (deviceBean != null) meshId = deviceBean.getMeshId();
        // The fallback gives newBlueMeshDeviceInstance a non-null mesh id even when the device
        // lookup failed.
        if (meshId == null) meshId = "";
        blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(this.devId);

        if (deviceBean != null) category =  deviceBean.getCategory();

        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId + "  mVendorId:" + category);

        blueMeshDevice.registerMeshDevListener(new IMeshDevListener() {

            @Override
            public void onDpUpdate(String nodeId, String dpStr, boolean isFromCloud) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dpStr);
                // Only updates for the reference device's node are handled. Cloud updates are
                // always forwarded, while updates from the local path pass only while deviceBean
                // reports the device as not locally online.
                if (deviceBean != null && nodeId.equals(deviceBean.getNodeId())) {
                    if (isFromCloud) {
                        filterAndSaveDps(dpStr);
                    } else {
                        if (!deviceBean.getIsLocalOnline()) {
                            filterAndSaveDps(dpStr);
                        }
                    }
                }
            }


            @Override
            public void onDevInfoUpdate(String nodeId) {
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String meshId) {
            }

            @Override
            public void onNetworkStatusChanged(String nodeId, boolean status) {
            }

            @Override
            public void onRemoved(String nodeId) {
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {
            }
        });
        loadGroup();
        querySubDeviceStatus();
    }

    private void querySubDeviceStatus(){
        if (deviceBean == null) return;
        // No callback is passed, so nothing here reacts to the query's outcome.
        blueMeshDevice.querySubDevStatusByLocal(category,deviceBean.getNodeId(),null);
    }

    private void loadGroup() {
        // Read from the SDK's cached data; with no bean, blueMeshGroup stays null and the panel is
        // treated as offline.
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) return;
        blueMeshGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
    }


    @Override
    public void openMorePanel() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(), devId, getGroupName(), groupId);
    }


    @Override
    public void getDp(String dpCode, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpCode);
    }

    @Override
    public void publishDps(final String dps, final IResultCallback callback) {
        L.e(TAG, "rn send:" + dps);
        // When the group is not ready, the view is marked offline and the method returns.
        if (!checkGroupReady())
            return;
        LinkedHashMap<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // The dps are addressed to the group's local id, not to devId. DpFilterUtils picks the
        // category from the parsed dp keys together with the device's own category.
        blueMeshDevice.multicastDps(groupBean.getLocalId(), DpFilterUtils.getCategoryForDps(map.keySet(),deviceBean.getCategory()), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                // The callback runs before the local echo and cache merge.
                saveDps(dps);
            }
        });
    }


    public boolean checkGroupReady() {
        if (blueMeshGroup == null) {
            // Side effect: reporting not-ready also pushes an offline state to the view.
            view.onOnlineStatusChanged(false);
            return false;
        }
        return true;
    }

    private void saveDps(String dps) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(devId);
        LinkedHashMap<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // The view receives only the values that were sent. The cached map is then updated in
        // place with putAll, so later reads of the response bean see the new values. When the
        // cache holds no map, the merge is skipped.
        Map<String, Object> oldMap = deviceRespBean.getDps();
        JSONObject json = new JSONObject(map);
        view.onDpUpdate(json.toJSONString());
        if (oldMap != null)
            oldMap.putAll(map);
    }


    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {
    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {
        L.d(TAG, "rn sendByIntranet:" + dps);
    }

    @Override
    public void openNewDpAlarm(String bizKey, String title, int repeatMode, int titleBackgroundColor) {
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        // Both the gateway and device extras carry devId. The group id and mesh id let the alarm
        // screen work against the group.
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", bizKey);
        intent.putExtra("extra_task_name", title);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", titleBackgroundColor);


        intent.putExtra("extra_mesh_id", meshId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @Override
    public void queryProperties(IPropertyCallback<Map> iPropertyCallback) {
        tuyaDevice.getDeviceProperty(iPropertyCallback);
    }

    @Override
    public void updateDeviceSetting(final String propertyKey, String value, IResultCallback iResultCallback) {
        tuyaDevice.saveDeviceProperty(propertyKey,value,iResultCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the mesh device is destroyed. The dialog is
        // dismissed so it does not outlive the activity.
        if (blueMeshDevice != null) blueMeshDevice.unRegisterMeshDevListener();
        if (blueMeshDevice != null) blueMeshDevice.onDestroy();
        if (dialog != null) dialog.dismiss();
        tuyaDevice.onDestroy();
    }


    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // The constant is passed as the menu type to PanelMoreActivity by openMorePanel.
        return 7;
    }

    public String getGroupName() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Looked up fresh on each call; returns an empty string when the group is gone.
        return groupBean != null ? groupBean.getName() : "";
    }

    @Override
    public Object getDataMap() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The device is looked up fresh on each call, so the panel gets null once it is removed.
        if (deviceBean == null) return null;
        return buildDeviceMap(deviceBean);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean deviceBean) {
        L.d(TAG, "rn getDevInfo");
        WritableMap map = Arguments.createMap();
        map.putArray("schema", ReactDataConverter.toSchemaArray(deviceBean.getSchemaMap()));
        map.putMap("dps", ReactDataConverter.toWritableMap(deviceBean.getDps()));
        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        // gwId is filled with the device's own id.
        map.putString("gwId", deviceBean.getDevId());

        if (deviceBean.getProductBean() != null)
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        map.putDouble("attribute", deviceBean.getAttribute());
        map.putInt("ability", deviceBean.getAbility());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null)
            map.putString("name", groupBean.getName());
        map.putString("ui", deviceBean.getUi());
        map.putMap("uiConfig", ReactDataConverter.toWritableMap(deviceBean.getUiConfig()));
        map.putBoolean("isVDevice", false);
        // The ui id is the text before the first underscore, so "abc_1.0" gives "abc"; a value
        // without an underscore is used whole.
        String uiId = deviceBean.getUi().split("_")[0];
        map.putString("uiId", uiId);
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        map.putString("pcc", deviceBean.getCategory());
        map.putString("nodeId", deviceBean.getNodeId());
        map.putString("meshId", deviceBean.getMeshId());

        // sigmeshId repeats the mesh id.
        map.putString("sigmeshId", deviceBean.getMeshId());
        map.putBoolean("isOnline", deviceBean.getIsOnline());



        AbsFamilyService service = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        // Both ids stay 0 when the family service is not found or no room holds this group. They
        // are stored as doubles.
        long homeId = 0, roomId = 0;
        if (service != null) {
            homeId = service.getCurrentHomeId();
            RoomBean roomBean = service.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        map.putDouble("roomId", roomId);
        map.putDouble("homeId", homeId);
        return map;

    }

    /**
     * filter unsupported dps
     */
    private void filterAndSaveDps(String dps) {
        Map<String, SchemaBean> deviceSchema = deviceBean.getSchemaMap();
        // Without a schema nothing is forwarded to the view.
        if (deviceSchema == null) {
            return;
        }
        LinkedHashMap<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {});
        Map<String, Object> dpsMap = new HashMap<>();
        for (Map.Entry<String, Object> en : map.entrySet()) {
            String key = en.getKey();
            // A dp is kept only if it is in the schema, is not "1" or "49", and is not numerically
            // within 42..47. For example, {"1":true,"2":50,"45":3} with all three keys in the
            // schema becomes {"2":50}.
            if (deviceSchema.containsKey(key)
                    && !TextUtils.equals(key, "1")
                    && !TextUtils.equals(key, "49")
                    && !(Integer.parseInt(key) >= Integer.parseInt("42") && Integer.parseInt(key) <= Integer.parseInt("47"))) {
                dpsMap.put(en.getKey(), en.getValue());
            }
        }
        JSONObject json = new JSONObject(dpsMap);
        view.onDpUpdate(json.toJSONString());
    }

    @Override
    public void onEvent(GroupNameEditEventModel event) {
        // A group rename only makes the view re-read its device info.
        view.onDeviceInfoUpdate();
    }

    /**
     * group deleted
     */
    @Override
    public void onGroupRemoved(final long groupIdR) {
        L.d(TAG, "onRemoved" + groupIdR);
        // Removal of other groups is ignored. No dialog is shown when the activity is already
        // finishing.
        if (groupId == groupIdR) {
            if (activity.isFinishing()) return;
            dialog = DialogUtils2.showMessageDialog(activity, R.string.group_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishActivity();
                }
            });
        }
    }


    /**
     * finish if group deleted
     */
    private void finishActivity() {
        activity.finish();
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    public void onGroupNameChanged(final String newName) {

    }

    // ---- the panel module's calls with no group counterpart of their own ----

    /** The group's device answers with its state over the mesh. */
    @Override
    public void queryDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        // The requested dp ids are not used: a status query goes out, and success is reported at
        // once without waiting for any reply.
        querySubDeviceStatus();
        callback.onSuccess();
    }

    @Override
    public void openAlarm(String dpId) {
        // The dp id becomes the alarm's biz key, with an empty title and zero repeat mode and
        // background colour.
        openNewDpAlarm(dpId, "", 0, 0);
    }
}
