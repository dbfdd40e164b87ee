/*
 * Lets the user pick a device for a scene action or condition and routes to the next screen. The
 * constructor reads the scene id and a zigbee flag from the launching intent, builds the device
 * model on the shared handler and registers for event bus events, which onDestroy unregisters.
 * Loaded rooms and devices arrive through handleMessage sorted newest first. The open methods
 * start action, condition or door screens carrying the scene id. setDevId and openDoorRecognition
 * store the device id that the conditions event later uses to filter conditions for the face
 * detection screen, and a code event finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.event.SceneFaceConditionsSendEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DeviceChoosePresenter extends BasePresenter implements SceneFaceConditionsSendEvent, ScenePageCloseEvent {
    private Activity activity;
    private IDeviceChooseModel model;
    private IDeviceChooseView view;
    private String sceneId;
    private boolean isZigbee;
    private String devId;

    public DeviceChoosePresenter(Context context, IDeviceChooseView view) {
        this.activity = (Activity) context;
        // Model results are posted to mHandler and reach handleMessage: what 0 carries rooms and
        // devices, what 1 carries an error.
        model = new SceneDeviceChooseModel(context, mHandler);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        isZigbee = activity.getIntent().getBooleanExtra("isRNZigbee", false);
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    public void loadPage(int type) {
        model.loadDevices(type);
    }

    public void loadRoom(String roomId) {
        model.loadMeshSubDevices(roomId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Result result = (Result) msg.obj;
                // The result object is a map keyed "rooms" and "devices"; the devices list is
                // sorted in place before both go to the view.
                Map<String, List> data = (Map<String, List>) result.getObj();
                List roomBeanList = data.get("rooms");
                List<SceneDeviceBean> deviceBeanList = data.get("devices");
                Collections.sort(deviceBeanList, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareTimeDesc((SceneDeviceBean) o1, (SceneDeviceBean) o2);
                    }

                    public int compareTimeDesc(final SceneDeviceBean left, final SceneDeviceBean right) {
                        // Arguments are swapped so larger times come first, e.g. times 5 and 9
                        // sort as 9, 5.
                        return Long.compare(right.getTime(), left.getTime());
                    }
                });
                view.updateData(roomBeanList, deviceBeanList);
                break;
            case 1:
                Result result1 = (Result) msg.obj;
                view.getDataFail(result1.error);
                break;
            default:
        }
        return super.handleMessage(msg);
    }

    public void openDevicePanel(String name, String devId, String roomName, boolean isGroup, long groupId) {
        // Map from device or group id to the dp ids already chosen, as passed by the screen that
        // opened this one.
        Map<String, List<String>> taskDevDp = (Map<String, List<String>>) activity.getIntent().getSerializableExtra("taskDevDp");
        Intent intent = new Intent(activity, ActionCreateListActivity.class);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            // Offline zigbee sub-devices are refused with a toast, unless the pick is a group.
            if (deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline() && !isGroup) {
                ToastUtils.showToast(activity, R.string.scene_zigbee_offline);
                return;
            }
            // A non-empty ui string from the model sends the user to a device panel instead of the
            // action list.
            String ui = model.getUiid(devId);
            if (!TextUtils.isEmpty(ui)) {
                AbsPanelCallerService service = (AbsPanelCallerService) ServiceLocator.findService(AbsPanelCallerService.class.getName());
                // The device bean is copied through a JSON round trip, so the ui override below
                // changes only the copy handed to the panel.
                DeviceBean copyDeviceBean = JSONObject.parseObject(JSONObject.toJSONString(deviceBean), DeviceBean.class);
                String sourceUi = copyDeviceBean.getUi();
                SceneManager.getInstance().updateScene(devId, ui);
                if (!TextUtils.isEmpty(ui)) {
                    try {
                        // The ui string is parsed as JSON and its "id" and "android_online" fields
                        // are joined with an underscore, e.g. "abc" and "1" give "abc_1"; a parse
                        // failure is printed and the copy keeps its ui.
                        JSONObject jsonObject = JSONObject.parseObject(ui);
                        String model = (String) jsonObject.get("id");
                        String tag = (String) jsonObject.get("android_online");
                        copyDeviceBean.getProductBean().getUiInfo().setUi(model + "_" + tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (service != null) {
                    service.goPanel(activity, copyDeviceBean);
                }
            } else {
                intent.putExtra("devId", devId);
                intent.putExtra("extra_room_name", roomName);
                intent.putExtra("extra_is_group", isGroup);
                intent.putExtra("extra_group_id", groupId);
                intent.putExtra("extra_group_name", name);
                intent.putExtra("extra_scene_id", sceneId);
                // Already chosen dps are forwarded only for zigbee launches or when the product
                // capability equals 8192; groups are looked up by the group id as text, devices by
                // device id.
                if (taskDevDp != null && (isZigbee || deviceBean.getProductBean().getCapability() == 8192)) {
                    List<String> data = null;
                    if (isGroup) {
                        data = taskDevDp.get("" + groupId);
                    } else {
                        data = taskDevDp.get(devId);
                    }
                    if (data != null) {
                        intent.putExtra("extra_has_select_dps", (Serializable) data);
                    }
                }
                ActivityNavigator.startIntent(activity, intent, 0, false);
            }
        }
    }

    public void openDevCondition(String devId, String roomName) {
        Intent intent = new Intent(activity, DevConditionCreateListActivity.class);
        // An id with no known device bean opens nothing.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null) {
            intent.putExtra("devId", devId);
            intent.putExtra("extra_room_name", roomName);
            intent.putExtra("extra_scene_id", sceneId);
            ActivityNavigator.startIntent(activity, intent, 0, false);
        }
    }

    public void setDevId(String devId) {
        this.devId = devId;
        SceneEventDispatcher.postNameEvent(devId);
    }

    @Override
    public void onEvent(SceneConditionsEvent event) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("extra_scene_id", sceneId);
        List<SceneCondition> conditions = event.getConditions();
        List<SceneCondition> selectCondition = new ArrayList<>();
        // Only conditions whose entity id equals the stored devId are passed on, as a JSON string;
        // with no match the extra is left out.
        for (SceneCondition condition : conditions) {
            if (condition.getEntityId().equals(devId)) {
                selectCondition.add(condition);
            }
        }
        if (!selectCondition.isEmpty()) {
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(selectCondition));
        }
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @Override
    public void onEvent(SceneCodeEvent event) {
        // Any code event on the bus closes this picker.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Model and activity are cleared here, so no other method may be called after onDestroy.
        model = null;
        activity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    public void openDoorRecognition(String devId) {
        Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
        // devId is stored here too, so a later conditions event filters by this door device.
        this.devId = devId;
        intent.putExtra("devId", devId);
        intent.putExtra("entitySubId", activity.getIntent().getStringExtra("entitySubId"));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }
}
