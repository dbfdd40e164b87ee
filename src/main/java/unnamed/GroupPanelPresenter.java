/*
 * Serves a group's RN panel: commands are published to the group as a whole, while reads,
 * data-point queries and the panel's data come from one chosen member device. The constructor
 * picks that member (devId) and registers this presenter as listener on a device handle for each
 * member; those handles and the group handle live until onDestroy releases them. Every member's
 * reports are relayed to the view, and online state is the OR over members, both in getDataMap and
 * when a member's status changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The presenter of a (Wi-Fi or Zigbee) group's RN panel: data points go to the whole group; what its devices report
 * comes back to the panel (the group's own data points are those of its first device).
 */
public class GroupPanelPresenter extends BasePresenter2 implements IDevListener {
    private final long groupId;
    /**
     * The member whose data points stand for the group's; stays as given when no devId is given
     * and the group has no members.
     */
    private final String devId;
    private final ITuyaGroup group;
    /**
     * One handle per member, kept so onDestroy can release them.
     */
    private final List<ITuyaDevice> devices = new ArrayList<>();

    public GroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        this.groupId = groupId;
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // An unknown group counts as having no members, so no listeners are registered.
        List<DeviceBean> members = groupBean == null ? new ArrayList<DeviceBean>() : groupBean.getDeviceBeans();
        // A given devId wins; otherwise the first member's id is used, e.g. members [a, b] with an
        // empty devId give a.
        this.devId = !TextUtils.isEmpty(devId) || members.isEmpty() ? devId : members.get(0).getDevId();
        group = TuyaHomeSdk.newGroupInstance(groupId);
        for (DeviceBean member : members) {
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(member.getDevId());
            device.registerDevListener(this);
            devices.add(device);
        }
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        // Reads come from the chosen member, not the group.
        TuyaHomeSdk.newDeviceInstance(devId).getDp(dpId, callback);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // publishDps, publishDpsLocal and publishDpsInternet all send through the same group
        // handle.
        group.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IResultCallback callback) {
        group.publishDps(dps, callback);
    }

    @Override
    public void publishDpsInternet(String dps, IResultCallback callback) {
        group.publishDps(dps, callback);
    }

    @Override
    public void queryDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).getInitiativeQueryDpsInfoWithDpsArray(dpIds, callback);
    }

    /**
     * The data-point details are ignored; it opens the same group timer page as openAlarm.
     */
    @Override
    public void openNewDpAlarm(String dpId, String taskName, int type, int color) {
        openAlarm(dpId);
    }

    /** The group's timers. */
    @Override
    public void openAlarm(String dpId) {
        // The timer page gets both the group id and the chosen member's id.
        Intent intent = new Intent(activity, NewDpAlarmActivity.class);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_devid", devId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @Override
    public void queryProperties(final IPropertyCallback<Map> callback) {
        // Asks with type 1 and the group's id as text; the error code and message, or the map, are
        // passed on unchanged.
        new DeviceBusiness().queryProperties(1, String.valueOf(groupId), new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse response, Map result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Map result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void updateDeviceSetting(String propertyName, String value, final IResultCallback callback) {
        // Writes one property of the group the same way, with type 1 and the group's id as text.
        new DeviceBusiness().updateProperty(1, String.valueOf(groupId), propertyName, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        WritableMap map = Arguments.createMap();
        map.putString("devId", deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        // A null online flag counts as offline.
        map.putBoolean("isOnline", Boolean.TRUE.equals(deviceBean.getIsOnline()));
        map.putMap("dps", ReactDataConverter.toWritableMap(deviceBean.getDps()));
        map.putArray("schema", ReactDataConverter.toSchemaArray(deviceBean.getSchemaMap()));
        return map;
    }

    /** The group: its id and name, its first device's schema and data points, online when a device is. */
    @Override
    public Object getDataMap() {
        // Both the group and the chosen member must be in the cached data, otherwise the result is
        // null.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        DeviceBean first = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (groupBean == null || first == null) {
            return null;
        }
        // Starts from the member's map, then overwrites name and isOnline and adds groupId, so the
        // panel sees the member's dps and schema under the group's identity.
        WritableMap map = buildDeviceMap(first);
        boolean online = false;
        for (DeviceBean member : groupBean.getDeviceBeans()) {
            // Any online member makes the group online; a group of only offline or unknown members
            // is offline.
            online |= Boolean.TRUE.equals(member.getIsOnline());
        }
        // WritableMap has no long setter, so the id travels as a double.
        map.putDouble("groupId", groupId);
        map.putString("name", groupBean.getName());
        map.putBoolean("isOnline", online);
        return map;
    }

    @Override
    public void openMorePanel() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // A shared group opens the more page with 5, any other or unknown group with 3; an unknown
        // group shows an empty name.
        PanelMoreActivity.gotPanelMoreActivity(activity, groupBean != null && groupBean.isShare() ? 5 : 3, String.valueOf(groupId),
                groupBean == null ? "" : groupBean.getName(), groupId);
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // Only the chosen member's reports count as the panel's own data points; every member's
        // reports, that one included, also go out per device.
        if (TextUtils.equals(devId, this.devId)) {
            view.onDpUpdate(dpStr);
        }
        view.onDeviceDpUpdate(devId, dpStr);
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            for (DeviceBean member : groupBean.getDeviceBeans()) {
                // Here devId is the reporting member; its new state is ORed with the cached flags
                // of the other members, e.g. member a reports offline while b is cached online,
                // which gives online.
                online |= !TextUtils.equals(member.getDevId(), devId) && Boolean.TRUE.equals(member.getIsOnline());
            }
        }
        view.onOnlineStatusChanged(online);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        view.onNetworkStatusChanged(status);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        view.onDeviceInfoUpdate();
    }

    /** The group was renamed: the panel shows it again. */
    public void onEventMainThread(com.tuyasmart.stencil.event.type.GroupNameEditEventModel event) {
        view.onDeviceInfoUpdate();
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then each member handle, then the group handle.
        super.onDestroy();
        for (ITuyaDevice device : devices) {
            device.onDestroy();
        }
        group.onDestroy();
    }
}
