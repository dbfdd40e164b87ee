/*
 * Connects one mesh sub-device to a React Native panel. The constructor resolves the device bean,
 * mesh id and category, then creates a mesh device instance and a plain device instance. It also
 * registers a mesh listener and asks the node for its state. The listener keeps only events for
 * this device, passing dp changes (reduced to schema keys) and online status to the view; offline
 * notices wait 2 s as handler message 241, which a return online cancels. publishDps sends
 * commands over the mesh and, on success, echoes them to the view and the cached dps.
 * buildDeviceMap builds the description the panel reads, and onDestroy unregisters the listener
 * and releases both instances.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

public class BlueMeshRnPresenter extends BasePresenter2 {

    private final String devId;
    private ITuyaBlueMeshDevice meshDevice;
    private DeviceBean deviceBean;
    private String meshId;
    private String category;
    private ITuyaDevice device;

    /**
     * Kept so onDestroy can dismiss the unbind notice if the screen closes while it is showing.
     */
    private AlertDialog unbindDialog = null;

    public BlueMeshRnPresenter(Activity activity, String devId) {
        super(activity);
        this.devId = devId;
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // deviceBean may stay null. The listener callbacks check for that, but publishDps,
        // reportDpUpdate and getMenuType expect a non-null bean.
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
            category = deviceBean.getCategory();
        }
        // An empty string replaces a null mesh id, so newBlueMeshDeviceInstance always gets a
        // string even when the device is missing from the cache.
        if (meshId == null) {
            meshId = "";
        }
        meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        device = TuyaHomeSdk.newDeviceInstance(devId);
        L.d("BlueMeshRN", "devId:" + devId + "  mMeshId:" + meshId + " " + devId + " mVendorId:" + category);

        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isLocal) {
                if (deviceBean == null) return;
                L.d("BlueMeshRN", "nodeId:" + nodeId + " now nodeId:" + deviceBean.getNodeId() + "  dps:" + dps);
                // Updates for other nodes in the same mesh are ignored. Local updates always pass;
                // remote updates pass only while the device is not locally online.
                if (deviceBean.getNodeId().equals(nodeId)) {
                    if (isLocal) {
                        reportDpUpdate(dps);
                    } else {
                        if (!deviceBean.getIsLocalOnline()){
                            reportDpUpdate(dps);
                        }
                    }
                }

            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onStatusChanged(List<String> onlineNodes, List<String> offlineNodes, String extraId) {
                // The bean is fetched again on each call rather than taken from deviceBean, so
                // this works even if the device was missing when the presenter was built.
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (device == null) {
                    return;
                }
                if (onlineNodes != null) {
                    for (String nodeId : onlineNodes) {
                        if (TextUtils.equals(device.getNodeId(), nodeId)) {
                            // Coming online removes any pending offline message. For example,
                            // offline at 0 s and online again at 1 s means the view never sees the
                            // offline state.
                            handler.removeMessages(241);
                            view.onOnlineStatusChanged(true);
                        }
                    }
                }

                if (offlineNodes != null) {
                    for (String nodeId : offlineNodes) {
                        if (TextUtils.equals(device.getNodeId(), nodeId)) {
                            L.d("BlueMeshRN", "delay 2s to notify offline");
                            // One delayed message is queued for each matching entry. A later
                            // online event removes every queued copy.
                            handler.sendEmptyMessageDelayed(241, 2000);
                        }
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String nodeId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String gwId) {
                if (devId.equals(gwId)) {
                    view.onDeviceInfoUpdate();
                }
            }

            @Override
            public void onRemoved(String gwId) {
                L.d("BlueMeshRN", "onRemoved" + gwId);
                // Nothing is shown once the activity is finishing. Clicking the dialog's button
                // finishes the activity.
                if (gwId.equals(devId) && !activity.isFinishing()) {
                    unbindDialog = DialogUtils2.showMessageDialog(
                            BlueMeshRnPresenter.this.activity, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishActivity();
                                }
                            });
                }
            }
        });
        querySubDevStatus();
    }

    /**
     * Parses the dps JSON and keeps only the keys that the schema map contains. For example,
     * {"1":true,"99":5} with a schema only for 1 yields {"1":true}. With no schema map nothing is
     * reported, and because the kept entries go into a HashMap, the input order is not kept.
     */
    private void reportDpUpdate(String dps) {
        Map<String, SchemaBean> schemas = deviceBean.getSchemaMap();
        if (schemas != null) {
            LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {

            });
            Map<String, Object> dpData = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                if (schemas.containsKey(entry.getKey())) {
                    dpData.put(entry.getKey(), entry.getValue());
                }
            }

            JSONObject jsonObject = new JSONObject(dpData);
            view.onDpUpdate(jsonObject.toJSONString());
        }
    }

    private void querySubDevStatus() {
        if (deviceBean == null) {
            return;
        }
        // Called once from the constructor and again from queryDpsInfo, with no callback passed.
        meshDevice.querySubDevStatusByLocal(category, deviceBean.getNodeId(), null);
    }

    public void onDataChanged(String dps) {
    }

    public void queryDp(String productKey, IResultCallback callback) {

    }

    @Override
    public void openMorePanel() {
        PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(), devId, getDeviceName(), -1);
    }

    @Override
    public void getDp(String dp, IResultCallback callback) {
        L.e("BlueMeshRN", "rn getDp:" + dp);
    }

    @Override
    public void publishDps(final String command, final IResultCallback callback) {
        L.d("BlueMeshRN", "rn sendCommand:" + command + "  nodeId" + deviceBean.getNodeId());
        // A virtual device gets the command echoed straight to the view as a dp update, with no
        // mesh traffic and no call to the callback.
        if (deviceBean.isVirtual()) {
            L.d("BlueMeshRN", "control vdevo");
            view.onDpUpdate(command);
            return;
        }
        // The command's dp keys, together with the device category, decide through DpFilterUtils
        // which category goes with the mesh publish.
        LinkedHashMap<String, Object> byteValue =
                JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {});
        meshDevice.publishDps(deviceBean.getNodeId(), DpFilterUtils.getCategoryForDps(byteValue.keySet(), deviceBean.getCategory()), command, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.e("BlueMeshRN", "rn send onError :" + s + "  " + s1);
                callback.onError(s, s1);
                // Besides reaching the caller, error code 13002 also marks the device offline in
                // the view.
                if (s.equals("13002")) {
                    view.onOnlineStatusChanged(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e("BlueMeshRN", "rn send onSuccess ");
                callback.onSuccess();
                // The echo to the view and the cache happens only after the mesh reports success.
                reportDpsToRn(command);
            }
        });
    }

    /**
     * One matching key stops the whole echo. For example, {"1":true,"20":5} reports nothing, while
     * {"20":5} goes to the view and is merged into the dps map. Every key that is not 1 or 49 must
     * parse as an integer, or parseInt throws.
     */
    private void reportDpsToRn(String command) {
        LinkedHashMap<String, Object> switchResult =
                JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {

                });
        // getDevRespBean(devId) must return a bean. Its dps map is fetched before the filter and
        // receives the command values with putAll at the end.
        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDevRespBean(devId).getDps();
        // commands touching dp 1, 49 or 42..47 are not echoed back locally
        for (Map.Entry<String, Object> entry : switchResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "1") || TextUtils.equals(entry.getKey(), "49")
                    || (Integer.parseInt(entry.getKey()) >= Integer.parseInt("42")
                    && Integer.parseInt(entry.getKey()) <= Integer.parseInt("47"))) {
                return;
            }
        }

        JSONObject jsonObject = new JSONObject(switchResult);
        view.onDpUpdate(jsonObject.toJSONString());

        if (dps != null) {
            dps.putAll(switchResult);
        }
    }

    @Override
    public void publishDpsLocal(String command, IResultCallback callback) {
        L.e("BlueMeshRN", "rn sendByIntranet:" + command);
    }

    @Override
    public void openNewDpAlarm(final String name, final String value,
                              final int alarmType, final int color) {
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", name);
        intent.putExtra("extra_task_name", value);
        intent.putExtra("extra_repeat_mode", alarmType);
        intent.putExtra("extra_title_background_color", color);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean dev) {
        L.d("BlueMeshRN", "rn getDevInfo");
        WritableMap readableMap = Arguments.createMap();
        readableMap.putArray("schema", ReactDataConverter.toSchemaArray(dev.getSchemaMap()));
        readableMap.putMap("dps", ReactDataConverter.toWritableMap((Object) dev.getDps()));
        readableMap.putString("icon", dev.getIconUrl());
        readableMap.putString("devId", dev.getDevId());
        readableMap.putString("gwId", dev.getDevId());
        if (dev.getProductBean() != null) {
            readableMap.putInt("capability", dev.getProductBean().getCapability());
        }
        readableMap.putDouble("attribute", dev.getAttribute());
        readableMap.putInt("ability", dev.getAbility());
        readableMap.putString("name", dev.getName());
        readableMap.putString("ui", dev.getUi());
        readableMap.putMap("uiConfig", ReactDataConverter.toWritableMap((Object) dev.getUiConfig()));
        readableMap.putBoolean("isVDevice", false);
        readableMap.putString("uiId", dev.getUi().split("_")[0]);
        readableMap.putString("uiPhase", dev.getUiPhase());
        readableMap.putString("productId", dev.getProductId());
        readableMap.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(dev.getPanelConfig()));
        readableMap.putBoolean("isLocalOnline", dev.getIsLocalOnline());
        readableMap.putString("pcc", dev.getCategory());
        readableMap.putString("nodeId", dev.getNodeId());
        readableMap.putString("meshId", dev.getMeshId());
        readableMap.putString("sigmeshId", dev.getMeshId());
        readableMap.putBoolean("isOnline", dev.isVirtual() ? true : dev.getIsOnline());
        RoomBean currentRoom;
        AbsFamilyService serv = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName()));
        long currentRoomId = 0;
        long homeId = 0;
        if (serv != null) {
            homeId = serv.getCurrentHomeId();
            currentRoom = serv.getRoomBeanByDevIdFromCurrentFamily(dev.getDevId());
            if (currentRoom != null) {
                currentRoomId = currentRoom.getRoomId();
            }
        }
        readableMap.putDouble("roomId", currentRoomId);
        readableMap.putDouble("homeId", homeId);
        return readableMap;
    }

    @Override
    public void queryProperties(IPropertyCallback<Map> callback) {
        device.getDeviceProperty(callback);
    }

    @Override
    public void updateDeviceSetting(String code, String value, IResultCallback callback) {
        device.saveDeviceProperty(code, value, callback);
    }

    /**
     * The bean is read from the cache on each call, so the panel sees changes made after
     * construction. Returns null once the device is gone.
     */
    @Override
    public Object getDataMap() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev == null) {
            return null;
        }
        return buildDeviceMap(dev);
    }

    /**
     * The mesh listener is unregistered first and the mesh device destroyed after it. Any unbind
     * dialog still showing is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
        if (unbindDialog != null) {
            unbindDialog.dismiss();
        }
        device.onDestroy();
        ToastUtils.cancel();
    }

    private void finishActivity() {
        activity.finish();
    }

    public int getMenuType() {
        L.d("BlueMeshRN", "rn getMenuType");
        // Returns 6 when the device supports groups and 8 otherwise; openMorePanel passes this
        // value on.
        return deviceBean.isSupportGroup() ? 6 : 8;
    }

    public String getDeviceName() {
        DeviceBean info = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (info != null) {
            return info.getName();
        }
        return "";
    }

    /**
     * A Handler built with no looper argument binds to the constructing thread's looper. Message
     * 241 is the delayed offline notice queued in onStatusChanged and removed when the node comes
     * back online.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // delayed offline notification
            if (msg.what == 241) {
                view.onOnlineStatusChanged(false);
            }
        }
    };

    // ---- the panel module's calls with no mesh counterpart of their own ----

    /** The mesh has no cloud path of its own: the dps go over the mesh. */
    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** The node answers with its state over the mesh. */
    @Override
    public void queryDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        // The callback reports success as soon as the query is issued, whatever dpIds holds, and
        // the node is always queried as a whole.
        querySubDevStatus();
        callback.onSuccess();
    }

    @Override
    public void openAlarm(String dpId) {
        // The dp id becomes the alarm's dp name, with an empty task name and 0 for both the repeat
        // mode and the colour.
        openNewDpAlarm(dpId, "", 0, 0);
    }
}
