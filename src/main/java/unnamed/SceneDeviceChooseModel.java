/*
 * Builds the device and group picker list for a scene in the current home. The constructor reads
 * the home's rooms once and turns them into room entries, with an "all devices" entry first. Each
 * load call fetches a device set, clears and rebuilds deviceItems, and reports success code 0 with
 * a map holding "rooms" and "devices", or error code 1. The builders first add each item under
 * room -1, then replace any item a room also lists with a copy carrying that room's name and id.
 * Extension maps from the task device load are kept for getUiid.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneDeviceChooseModel extends BaseModel implements IDeviceChooseModel {
    /**
     * Snapshot of the current home's rooms taken in the constructor. It stays an empty list when
     * the home bean or its room list is null, and later loads do not refresh it.
     */
    private List<RoomBean> rooms;
    /**
     * Built once in the constructor; the same list object goes into every success map.
     */
    private List<RoomUIBean> roomItems;
    /**
     * Rebuilt by each load, and the success map holds this same list object, so a later load
     * changes what an earlier receiver holds.
     */
    private List<SceneDeviceBean> deviceItems;
    /**
     * Extension maps keyed by device id. Only the default branch of loadDevices fills them, and
     * only when its result carries exts; otherwise the old entries stay.
     */
    private Map<String, Map> deviceExts;

    private SceneDataBusiness businessManager;

    public SceneDeviceChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.rooms = new ArrayList<>();
        this.roomItems = new ArrayList<>();
        this.deviceItems = new ArrayList<>();
        this.deviceExts = new HashMap<>();
        // Runs before businessManager is created and uses mContext from the base constructor for
        // the "all devices" name.
        initRooms();

        businessManager = new SceneDataBusiness();
    }

    @Override
    public void onDestroy() {
        if (businessManager != null) {
            businessManager.onDestroy();
        }
    }


    @Override
    public void loadDevices(int type) {
        // Types 2 and 11 load condition device lists, 9 loads device ids through businessManager,
        // and any other value loads the home's task devices and groups. deviceItems is cleared
        // only inside the success handlers, so a failed load keeps the last list.
        if (type == 2) {
            ITuyaResultCallback<List<DeviceBean>> callback = new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    handleDeviceList(result);
                }

                private void handleDeviceList(List<DeviceBean> result) {
                    deviceItems.clear();
                    buildDeviceItems(result);
                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomItems);
                    map.put("devices", deviceItems);
                    resultSuccess(0, map);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            };
            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(FamilyHelper.getInstance().getCurrentHomeId(), callback);
        } else if (type == 9) {
            Business.ResultListener<ArrayList<String>> listener = new Business.ResultListener<ArrayList<String>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<String> devList, String originUrl) {
                    handleBusinessFailure(bizResponse, devList, originUrl);
                }

                private void handleBusinessFailure(BusinessResponse bizResponse, ArrayList<String> devList, String originUrl) {
                    resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<String> devList, String originUrl) {
                    handleBusinessSuccess(bizResponse, devList, originUrl);
                }

                // Keeps only ids the local data cache resolves; for example, ids [a, b] where b is
                // not cached give a one-item list.
                private void handleBusinessSuccess(BusinessResponse bizResponse, ArrayList<String> devList, String originUrl) {
                    List<DeviceBean> deviceBeanList = new ArrayList<>();
                    for (String devId : devList) {
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        if (deviceBean != null) {
                            deviceBeanList.add(deviceBean);
                        }
                    }

                    deviceItems.clear();
                    buildDeviceItems(deviceBeanList);

                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomItems);
                    map.put("devices", deviceItems);
                    resultSuccess(0, map);

                }
            };
            businessManager.getFaceDevList(listener);
        } else if (type == 11) {
            ITuyaResultCallback<List<DeviceBean>> callback = new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    handleDeviceList(result);
                }

                private void handleDeviceList(List<DeviceBean> result) {
                    deviceItems.clear();
                    buildDeviceItems(result);
                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomItems);
                    map.put("devices", deviceItems);
                    resultSuccess(0, map);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            };
            TuyaHomeSdk.getSceneManagerInstance().getSceneConditionDevList(FamilyHelper.getInstance().getCurrentHomeId(), 11, callback);
        } else {
            ITuyaResultCallback<SceneTaskGroupDevice> callback = new ITuyaResultCallback<SceneTaskGroupDevice>() {
                @Override
                public void onSuccess(SceneTaskGroupDevice result) {
                    handleTaskGroupDevice(result);
                }

                // Devices are built before groups, so every device item precedes every group item
                // in the final list. A null device or group list is skipped rather than failing.
                private void handleTaskGroupDevice(SceneTaskGroupDevice result) {
                    List<DeviceBean> devices = result.getDevices();
                    List<GroupBean> groups = result.getGoups();

                    Map<String, Map> exts = result.getExts();
                    if (exts != null) {
                        deviceExts.clear();
                        deviceExts.putAll(exts);
                    }

                    deviceItems.clear();
                    if (devices != null) {
                        buildDeviceItems(devices);
                    }
                    if (groups != null) {
                        buildGroupItems(groups);
                    }

                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomItems);
                    map.put("devices", deviceItems);
                    resultSuccess(0, map);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            };
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevAndGoupList(FamilyHelper.getInstance().getCurrentHomeId(), callback);
        }
    }

    @Override
    public String getUiid(String devId) {
        String uiid = "";
        if (deviceExts != null && !deviceExts.isEmpty()) {
            Map<String, Object> ext = deviceExts.get(devId);
            if (ext != null && !ext.isEmpty()) {
                Object obj = ext.get("uiid");
                if (obj != null) {
                    uiid = (String) obj;
                }
            }
        }

        return uiid;
    }

    @Override
    public void loadMeshSubDevices(String meshId) {
        ITuyaResultCallback<List<DeviceBean>> callback = new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                handleDeviceList(result);
            }

            // Keeps only ZigBee sub-devices whose mesh id equals meshId and that the local cache
            // still holds. The bean added is the one from the task list, not the cached copy.
            private void handleDeviceList(List<DeviceBean> result) {
                List<DeviceBean> deviceBeans = new ArrayList<>();
                for (DeviceBean deviceBean : result) {
                    if (TextUtils.equals(deviceBean.getMeshId(), meshId)
                            && deviceBean.isZigBeeSubDev()) {
                        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
                        if (device != null) {
                            deviceBeans.add(deviceBean);
                        }
                    }
                }

                deviceItems.clear();
                buildDeviceItems(deviceBeans);
                Map<String, List> map = new HashMap<>();
                map.put("rooms", roomItems);
                map.put("devices", deviceItems);
                resultSuccess(0, map);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        };
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(FamilyHelper.getInstance().getCurrentHomeId(), callback);
    }

    private void initRooms() {
        // If the home bean or its room list is missing, rooms stays the empty list set in the
        // constructor, and only the "all devices" entry is built.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).getHomeBean();
        if (homeBean != null && homeBean.getRooms() != null) {
            rooms = homeBean.getRooms();
        }

        // -1 stands for the "all devices" entry
        RoomUIBean allRoom = new RoomUIBean();
        allRoom.setId(-1L);
        allRoom.setName(mContext.getString(R.string.ty_all_devices));
        roomItems.add(allRoom);

        // Room entries follow the "all devices" entry, in the home's room order.
        for (RoomBean roomBean : rooms) {
            RoomUIBean uiBean = new RoomUIBean();
            uiBean.setId(roomBean.getRoomId());
            uiBean.setName(roomBean.getName());
            roomItems.add(uiBean);
        }
    }

    /**
     * The first pass adds every group as an unassigned item under room -1 with an empty room name
     * and a default icon name. Its first member device supplies devId, time and name, and supplies
     * the icon only when the group has none.
     */
    private void buildGroupItems(List<GroupBean> group1) {
        List<SceneDeviceBean> roomNoSortItems = new ArrayList<>();
        for (GroupBean groupBean : group1) {
            SceneDeviceBean deviceBean = new SceneDeviceBean();
            deviceBean.setDefaultUrl("scene_mist_icon_qt");
            deviceBean.setGroupId(groupBean.getId());
            deviceBean.setGroupName(groupBean.getName());
            deviceBean.setGroup(true);
            deviceBean.setRoomName("");
            deviceBean.getRoomBelongList().add(-1L);
            deviceBean.setIconUrl(groupBean.getIconUrl());
            if (groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                DeviceBean bean = groupBean.getDeviceBeans().get(0);
                deviceBean.setDevId(bean.getDevId());
                deviceBean.setTime(bean.getTime());
                if (bean.getIconUrl() != null && TextUtils.isEmpty(deviceBean.getIconUrl())) {
                    deviceBean.setIconUrl(bean.getIconUrl());
                }
                deviceBean.setName(bean.name);
            }
            roomNoSortItems.add(deviceBean);
        }

        // In the second pass, each room's groups are looked up in the data cache and skipped when
        // missing. An item equal to one from the first pass replaces it at the same index, so
        // order is kept while the room name and id are taken on. A room group with no equal item
        // is not added, and a group listed in two rooms ends with the last room's values.
        for (RoomBean room : rooms) {
            for (GroupBean groupBean : room.getGroupList()) {
                GroupBean roomGroup = TuyaHomeSdk.getDataInstance().getGroupBean(groupBean.getId());
                if (roomGroup == null) {
                    continue;
                }
                SceneDeviceBean deviceBean = new SceneDeviceBean();
                deviceBean.setGroupId(roomGroup.getId());
                deviceBean.setGroupName(roomGroup.getName());
                deviceBean.setGroup(true);
                deviceBean.setRoomName(room.getName());
                deviceBean.setIconUrl(roomGroup.getIconUrl());
                deviceBean.getRoomBelongList().add(room.getRoomId());
                if (roomGroup.getDeviceBeans() != null && roomGroup.getDeviceBeans().size() > 0) {
                    DeviceBean bean = roomGroup.getDeviceBeans().get(0);
                    deviceBean.setDevId(bean.getDevId());
                    if (bean.getIconUrl() != null && TextUtils.isEmpty(deviceBean.getIconUrl())) {
                        deviceBean.setIconUrl(bean.getIconUrl());
                    }
                    deviceBean.setTime(bean.getTime());
                    deviceBean.setName(bean.name);
                }
                int index = roomNoSortItems.indexOf(deviceBean);
                if (roomNoSortItems.remove(deviceBean)) {
                    roomNoSortItems.add(index, deviceBean);
                }
            }
        }

        deviceItems.addAll(roomNoSortItems);
    }

    /**
     * Appends rather than clears, so callers clear deviceItems first. It uses the same two passes
     * as buildGroupItems. For example, with input [A, B] and room 5 listing an item equal to B,
     * the list goes from [A(-1), B(-1)] to [A(-1), B(5)]. Room devices absent from the input are
     * ignored.
     */
    private void buildDeviceItems(List<DeviceBean> devices) {
        for (DeviceBean deviceBean : devices) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDevId(deviceBean.getDevId());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setName(deviceBean.name);
            bean.setTime(deviceBean.getTime());
            bean.setRoomName("");
            bean.getRoomBelongList().add(-1L);
            bean.setGroup(false);
            deviceItems.add(bean);
        }

        for (RoomBean room : rooms) {
            for (DeviceBean deviceBean : room.getDeviceList()) {
                SceneDeviceBean bean = new SceneDeviceBean();
                bean.setDevId(deviceBean.getDevId());
                bean.setIconUrl(deviceBean.getIconUrl());
                bean.setTime(deviceBean.getTime());
                bean.setName(deviceBean.name);
                bean.setRoomName(room.getName());
                bean.getRoomBelongList().add(room.getRoomId());
                bean.setGroup(false);
                // indexOf runs before remove. When nothing matches, index is -1 but remove returns
                // false, so no insert is attempted.
                int index = deviceItems.indexOf(bean);
                if (deviceItems.remove(bean)) {
                    deviceItems.add(index, bean);
                }
            }
        }
    }
}
