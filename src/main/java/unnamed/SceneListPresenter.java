/*
 * Shows the scenes of the current family and lets the user run, toggle, add, edit and sort them.
 * The model is given this presenter's handler, so each load or update it starts comes back through
 * handleMessage and is turned into view calls. Reloads are also started by SDK scene updates,
 * device removal, group dissolution, family shifts and event-bus events. runScene checks a scene's
 * status, then splits its actions between local zigbee sub-device execution, direct dps publishing
 * and cloud execution, based on device online state and network. The constructor registers every
 * listener and the event bus, and onDestroy must be called to unregister them.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.FragmentUpdateDataEvent;
import com.tuya.smart.scene.base.event.SceneListUpdateEvent;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.SceneListModifyEvent;
import com.tuyasmart.stencil.event.SceneRefreshEvent;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.MainSceneViewUpdateModel;
import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;
import com.tuyasmart.stencil.event.type.SceneRefreshModel;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneListPresenter extends BasePresenter implements FragmentUpdateDataEvent, SceneListUpdateEvent, SceneListModifyEvent, SceneRefreshEvent, UIUpdateEvent {

    protected ISceneListModel sceneListModel;
    protected ISceneListView sceneListView;
    /**
     * Static, so it is shared by every instance. setUpdateEnabled on any presenter turns the
     * SDK-driven reload on or off for all of them.
     */
    private static boolean sceneUpdateEnabled = true;
    private final Activity activity;
    private StatService statService;
    private AbsFamilyService familyService;
    private AbsDeviceService deviceService;

    /**
     * Static list shared by all instances. Handler case 20005 appends to it, the add screens
     * receive it as "defaultBg", and onDestroy clears it.
     */
    public static ArrayList<String> defaultBackgrounds = new ArrayList<>();


    public SceneListPresenter(Activity activity, ISceneListView ISceneListView) {
        super(activity);
        this.activity = activity;
        // Passing mHandler ties the model to this presenter: its results arrive as messages in
        // handleMessage.
        sceneListModel = new SceneListModel(activity, mHandler);
        this.sceneListView = ISceneListView;
        statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());

        // The SDK smart-update listener is registered only when the view is a Fragment. The
        // listener field is still set in other cases, so onDestroy unregisters it either way.
        if (ISceneListView instanceof Fragment) registerSmartUpdateListener2();

        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyChangeObserver);
        }
        deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerDeviceServiceListener(deviceServiceListener);
        }
        // Registering on the event bus is what delivers the onEvent and onEventMainThread
        // callbacks below. It is undone in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    public void setUpdateEnabled(boolean updateEnabled) {
        sceneUpdateEnabled = updateEnabled;
    }

    private void registerSmartUpdateListener2() {
        TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(smartUpdateListener);
    }

    /**
     * Reloads silently, and only while the static sceneUpdateEnabled flag is true.
     */
    private ISmartUpdateListener smartUpdateListener = new ISmartUpdateListener() {
        @Override
        public void onSmartUpdateListener() {
            if (sceneUpdateEnabled) {
                refreshSceneList();
            }
        }
    };
    /**
     * Only device removal and group dissolution reload the list, since both can leave scene
     * actions pointing at missing entities. Every other callback does nothing.
     */
    private EmptyDeviceServiceListener deviceServiceListener = new EmptyDeviceServiceListener() {
        @Override
        public void onDeviceAdd(String devId) {

        }

        @Override
        public void onDeviceRemoved(String devId) {
            refreshSceneList();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {
        }

        @Override
        public void onShareFamilyRemoved() {
        }

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onGroupDissolved(long groupId) {
            refreshSceneList();
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {

        }
    };
    private OnFamilyChangeObserver familyChangeObserver = new OnFamilyChangeObserver() {

        @Override
        public void onFamilyShift(long familyId, String name) {
            // A family id of 0 does not trigger a reload.
            if (familyId != 0) {
                refreshSceneList();
            }
        }


    };

    public void refreshSceneList() {
        loadScenes(false);
    }

    /**
     * The model request is sent first and its result comes back through handleMessage. The loading
     * animation appears only when asked for, so refreshSceneList, which passes false, reloads
     * without one.
     */
    public void loadScenes(boolean showAnimation) {
        sceneListModel.requestCurrentFamily();
        if (showAnimation) {
            // 显示加载动画效果
            sceneListView.loadStart();
        }
    }

    boolean active = true;

    /**
     * Every case handled here returns true, and unknown codes fall through to the base handler.
     * Cases 1234, 1235 and 1239 end the loading state, and 1234 also shows the result's error.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1234:
                sceneListView.loadFinish();
                Result<String> result = (Result<String>) msg.obj;
                sceneListView.showToast(result.getError());
                break;
            case 1235:
                sceneListView.loadFinish();
                SceneEventDispatcher.postRefreshEvent();
                EventSender.sendUpdateSceneList(null);
                break;
            case 1236:
            case 1238:
                result = (Result<String>) msg.obj;
                sceneListView.showToast(result.getError());
                break;
            case 1237:
                sceneListView.showToast(R.string.ty_smart_scene_start_succ);
                break;
            case 1239:
                sceneListView.removeScene((SceneMenuBean) msg.obj);
                sceneListView.loadFinish();
                break;
            case 20003: {
                // A result with a null map shows nothing. Otherwise its "error" entry, which may
                // be null, goes to updateFail.
                Map<String, Object> map = ((Result<Map<String, Object>>) msg.obj).getObj();
                if (map != null) {
                    String error = (String) map.get("error");
                    sceneListView.updateFail(error);
                }
                break;
            }
            case 20005: {
                // 加载场景背景图
                ArrayList<String> sceneList = ((Result<ArrayList<String>>) msg.obj).getObj();
                // A null payload counts as empty. addAll appends rather than replaces, so every
                // 20005 message adds more entries to the shared list.
                if (sceneList == null) sceneList = new ArrayList<>();
                defaultBackgrounds.addAll(sceneList);
                break;
            }
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onEvent(SceneListModifyEventModel modifyEventModel) {
        sceneListModel.requestCurrentFamily();
    }


    @Override
    public void onEvent(SceneRefreshModel sceneRefreshModel) {
        refreshSceneList();
    }

    /**
     * Runs a scene only when getSceneStatus returns 0. Statuses -1 and 2 open the manual editor
     * for admins and the no-permission dialog for others, statuses 1 and 3 show a toast, and any
     * other value does nothing.
     */
    public void runScene(SmartSceneBean sceneBean, boolean isAdmin) {
        // A scene with an empty id but a non-empty code is ignored without feedback.
        if (TextUtils.isEmpty(sceneBean.getId()) && !TextUtils.isEmpty(sceneBean.getCode()))
            return;
        int status = sceneListModel.getSceneStatus(sceneBean);
        int resId = -1;
        switch (status) {
            case -1:
                if (isAdmin) {
                    openManualEdit(sceneBean);
                } else {
                    sceneListView.showNoPermissionDialog();
                }
                break;
            case 0:
                // 状态正常
                resId = 0;
                break;
            case 1:
                sceneListView.showToast(com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_offline);
                break;
            case 2:
                if (isAdmin) {
                    openManualEdit(sceneBean);
                } else {
                    sceneListView.showNoPermissionDialog();
                }
                break;
            case 3:
                sceneListView.showToast(com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_abnor);
                break;
        }
        if (resId == 0) {
            List<SceneTask> totalActions = sceneBean.getActions();
            // currentActions keeps the full action list so it can be put back on the bean at the
            // end. The dispatch steps in between work on the bean's own list, which is pruned in
            // place.
            List<SceneTask> currentActions = new ArrayList<>();
            currentActions.addAll(totalActions);
            List<SceneTask> justSafeActions = new ArrayList<>();

            // Actions whose executor is appPushTrigger or mobileVoiceSend are removed from what
            // gets dispatched. The classification loop below still iterates currentActions, so
            // they still count toward hasNonDpActions and allLanActions.
            for (SceneTask sceneAction : totalActions) {
                if (TextUtils.equals(sceneAction.getActionExecutor(), "appPushTrigger") || TextUtils.equals(sceneAction.getActionExecutor(), "mobileVoiceSend"))
                    justSafeActions.add(sceneAction);
            }

            sceneBean.getActions().removeAll(justSafeActions);
            if (sceneBean.getActions() != null) {
                sceneBean.getActions().removeAll(justSafeActions);
            }
            //提示视图加载
            sceneListView.showExecuteDialog(sceneBean);

            // allLanActions starts true and becomes false as soon as any referenced device, or any
            // member of a referenced group, is not locally online. hasNonDpActions becomes true if
            // any executor is non-dp according to SceneActionEditor.
            boolean allLanActions = true;
            boolean hasNonDpActions = false;
            List<SceneTask> subActions = new ArrayList<>();

            for (SceneTask action : currentActions) {
                String entityId = action.getEntityId();

                /**
                 *  1.需要将子设备的动作提出出来，通过组合动作多下发的监听来进行处理，而不是通过disPatch方式在进行下发，
                 *  2.再通过一个条件统计所有的动作中是否都为离线在线动作来决定用何种 通道进行下发
                 *
                 */
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);

                // A zigbee sub-device action is set aside only when the device is locally online
                // and CurrentHomeHolder accepts the action. Offline sub-device actions stay in the
                // main list.
                if (bean != null && bean.isZigBeeSubDev()) {
                    if (bean.getIsLocalOnline() && CurrentHomeHolder.isSubDevActionSupported(action)) {
                        subActions.add(action);
                    }
                }
                if (SceneActionEditor.getInstance().isNonDpActionExecutor(action.getActionExecutor())) {
                    hasNonDpActions = true;
                }

                if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                    // The group's entity id is parsed as a long, so a non-numeric id throws
                    // NumberFormatException here. A group that is not found, or has no devices,
                    // leaves allLanActions unchanged.
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                    if (groupBean != null) {
                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                        if (deviceBeans != null && !deviceBeans.isEmpty()) {
                            for (DeviceBean deviceBean : deviceBeans) {
                                if (!deviceBean.getIsLocalOnline()) {
                                    allLanActions = false;
                                }
                            }
                        }
                    }
                } else {
                    // Actions whose entity is not a known device, such as non-device executors, do
                    // not affect allLanActions.
                    if (bean != null && !bean.getIsLocalOnline()) {
                        allLanActions = false;
                    }
                }
            }

            // Sub-device actions are taken out of the bean's list so the paths below do not send
            // them a second time.
            sceneBean.getActions().removeAll(subActions);

            // For a new local scene, only the first dpIssue action is issued, together with the
            // scene id. It comes from the remaining actions if any are left, otherwise from
            // subActions. issueSubDeviceAction acts only when that action's device is a zigbee
            // sub-device.
            if (sceneBean.isNewLocalScene()) {
                if (!sceneBean.getActions().isEmpty()) {
                    for (SceneTask action : sceneBean.getActions()) {
                        if (TextUtils.equals(action.getActionExecutor(), "dpIssue")) {
                            issueSubDeviceAction(action, sceneBean.getId());
                            break;
                        }
                    }

                } else {
                    for (SceneTask action : subActions) {
                        if (TextUtils.equals(action.getActionExecutor(), "dpIssue")) {
                            issueSubDeviceAction(action, sceneBean.getId());
                            break;
                        }
                    }

                }
            } else {

                // Locally online sub-device actions always go to executeLocalScene2. The rest is
                // routed as follows. Any non-dp action sends the whole scene to executeScene2. If
                // every device is locally online, the actions are published directly. If not, they
                // are published directly only when the list is empty or the network is down. For
                // example, one online and one offline wifi device with the network up goes to
                // executeScene2, and the same scene with no network is published device by device.
                if (!subActions.isEmpty()) {
                    sceneListModel.executeLocalScene2(subActions);
                }

                if (hasNonDpActions) {
                    sceneListModel.executeScene2(sceneBean);
                } else if (allLanActions) {
                    dispatchActions(sceneBean.getActions());
                } else {
                    if (sceneBean.getActions().isEmpty() || !NetworkUtils2.isNetworkAvailable(activity)) {
                        // 优先下发本地部分动作
                        dispatchActions(sceneBean.getActions());
                    } else {
                        // 直接执行
                        sceneListModel.executeScene2(sceneBean);
                    }
                }
            }
            // Puts the full original action list back, so callers still see every action,
            // including the push, voice and sub-device actions removed above.
            sceneBean.setActions(currentActions);
        } else if (resId != -1) {
            sceneListView.showToast(resId);
        }
    }


    /**
     * Publishes each action straight to its device or group without the cloud. Group actions are
     * routed by mesh type, and dp actions by the device's mesh kind. Other executors, and entities
     * that are not found, are skipped.
     */
    private void dispatchActions(List<SceneTask> actions) {
        for (SceneTask action : actions) {
            if (TextUtils.equals(action.getActionExecutor(), "deviceGroupDpIssue")) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                if (groupBean != null) {
                    JSONObject data = new JSONObject(action.getExecutorProperty());
                    // A group with no mesh id, or whose type is not 1, uses plain group
                    // publishing. Otherwise a registered sig mesh bean selects the Alt multicast,
                    // and if there is none the blue mesh multicast is used.
                    if (TextUtils.isEmpty(groupBean.getMeshId()) || groupBean.getType() != 1) {
                        DpsPublishUtils.publishGroupDps(groupBean, data.toJSONString());
                    } else {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            DpsPublishUtils.multicastBlueMeshGroupDpsAlt(groupBean, data.toJSONString());
                        } else {
                            DpsPublishUtils.multicastBlueMeshGroupDps(groupBean, data.toJSONString());
                        }
                    }

                }
            } else if (SceneActionEditor.getInstance().isDpActionExecutor(action.getActionExecutor())) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
                if (deviceBean != null) {
                    JSONObject data = new JSONObject(action.getExecutorProperty());
                    // A BLE mesh device that is neither blue mesh nor sig mesh gets nothing
                    // published.
                    if (deviceBean.isBleMesh()) {
                        if (deviceBean.isBlueMesh()) {
                            DpsPublishUtils.publishMeshDps(deviceBean, data.toJSONString());
                        } else if (deviceBean.isSigMesh()) {
                            DpsPublishUtils.publishSigMeshDps(deviceBean, data.toJSONString());
                        }
                    } else {
                        // The executor property is copied into a new map first, so
                        // convertRawDpsToHex changes the copy and the action's own property map
                        // stays as it was.
                        if (TextUtils.equals("irIssueVii", action.getActionExecutor())) {
                            Map<String, Object> keyValue = new HashMap<>();
                            keyValue.putAll(action.getExecutorProperty());
                            DpsPublishUtils.convertRawDpsToHex(deviceBean.devId, keyValue);
                            DpsPublishUtils.publishDps2(deviceBean.devId, new JSONObject(keyValue).toJSONString());
                        } else {
                            DpsPublishUtils.publishDps2(deviceBean.devId, data.toJSONString());
                        }

                    }
                }
            }
        }
    }

    /**
     * Only a zigbee sub-device is handled. If it is locally online, its mesh id and the scene id
     * go to executeNewLocalScene2, otherwise to executeOnlineScene. An unknown or non-zigbee
     * device does nothing.
     */
    private void issueSubDeviceAction(SceneTask action, String id) {
        String id1 = action.getEntityId();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id1);
        String meshId = null;
        if (device != null && device.isZigBeeSubDev()) {
            meshId = device.getMeshId();

            if (device.getIsLocalOnline())
                sceneListModel.executeNewLocalScene2(meshId, id);
            else
                sceneListModel.executeOnlineScene(meshId, id);
        }
    }

    public ArrayList<String> getSceneBackgrounds() {
        return sceneListModel.getSceneBackgrounds();
    }

    /**
     * Replaces the static reference, so every presenter instance now sees the new list.
     */
    public void setDefaultBackgrounds(ArrayList<String> backgrounds) {
        defaultBackgrounds = backgrounds;
    }

    public void clearSceneCache() {
        SceneManager.getInstance().clearSceneCache();
    }

    public void openAddManualScene() {
        Intent intent = ManualAddActivity.getAddManualSceneIntent(activity);
        intent.putExtra("defaultBg", defaultBackgrounds);
        ActivityNavigator.startIntent(activity, intent, 3, false);
    }

    /**
     * The scene is looked up in SceneManager by id and saved back before the editor starts. On
     * Lollipop and above, contentLayout and textText become shared elements named "scene_bg" and
     * "title", and the exit callback makes them visible again once the transition ends. Both
     * branches use request code 909.
     */
    public void openManualEditWithTransition(SmartSceneBean sceneBean, final TextView textText, TextView textView, final CardView contentLayout) {
        if (sceneBean == null) return;
        Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
        SmartSceneBean scene = SceneManager.getInstance().getScene(sceneBean.getId());
        if (scene != null) SceneManager.getInstance().saveScene(scene);


        String background = sceneBean.getBackground();
        intent.putExtra("imageUri", background);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    for (View f : sharedElements) {
                        f.setVisibility(View.VISIBLE);
                    }
                }
            });
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            new Pair<View, String>(contentLayout, "scene_bg"),
                            new Pair<View, String>(textText, "title"));
            ActivityCompat.startActivityForResult(activity, intent, 909, options.toBundle());
        } else {
            ActivityNavigator.startActivityForResult(activity, intent, 909, 3, false);
        }
    }

    /**
     * Returns without doing anything when the model cannot find the scene. On Lollipop and above,
     * the exit callback is set right after the launch call, and it fades sceneStatusBg from alpha
     * 0 to 1 over 500 ms when the shared elements start.
     */
    public void openSmartEdit(SceneMenuBean sceneBean, final TextView textText, final ImageView sceneStatusBg, final CardView contentLayout, String imageUri) {
        if (sceneListModel.findScene(sceneBean) == null) return;

        Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
        SmartSceneBean scene = SceneManager.getInstance().getScene(sceneBean.getId());
        if (scene != null) SceneManager.getInstance().saveScene(scene);

        intent.putExtra("imageUri", imageUri);

        //判断开启共享元素动画的先决条件——5.0以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    new Pair<View, String>(contentLayout, "scene_bg"),
                    new Pair<View, String>(textText, "title"));
            activity.startActivityForResult(intent, 909, optionsCompat.toBundle());
            // 启动普通共享元素动画
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(sceneStatusBg, "alpha", 0f, 1f);
                    anim.setDuration(500);
                    anim.start();
                }

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    for (View f : sharedElements) {
                        f.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            ActivityNavigator.startActivityForResult(activity, intent, 909, 3, false);
        }


    }

    /**
     * Same preparation as openManualEditWithTransition but with no shared-element animation.
     * runScene uses it for statuses -1 and 2.
     */
    public void openManualEdit(SmartSceneBean sceneBean) {
        if (sceneBean == null) return;
        Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
        SmartSceneBean scene = SceneManager.getInstance().getScene(sceneBean.getId());
        if (scene != null) SceneManager.getInstance().saveScene(scene);
        String background = sceneBean.getBackground();
        intent.putExtra("imageUri", background);
        activity.startActivityForResult(intent, 909);
    }

    public void openAddSmartScene() {
        Intent intent = SmartAddActivity.getAddSmartActivityIntent(activity);
        intent.putExtra("defaultBg", defaultBackgrounds);

        ActivityNavigator.startIntent(activity, intent, 3, false);
    }

    /**
     * Type 909 is the same value used as the editor request code. The main view update is posted
     * only while the model is not already loading, and the list is reloaded in both cases.
     */
    @Override
    public void onEventMainThread(UIUpdateEventModel uiUpdateEvent) {
        if (uiUpdateEvent.getTpye() == 909) {
            if (!sceneListModel.isLoading()) {
                TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));
            }
            refreshSceneList();
        }
    }


    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneListModel.getSceneMap();
    }

    /**
     * Sets the enabled flag of the scene named by the event's label.
     */
    @Override
    public void onEvent(NamedFlag namedFlag) {
        sceneListModel.setSceneEnabled(namedFlag.getLabel(), namedFlag.getFlag());
    }

    /**
     * Unregisters everything the constructor registered. smartUpdateListener is set to null so a
     * second call skips that step, but the scene manager's onDestroy runs every time. Clearing the
     * static backgrounds list empties it for all instances.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defaultBackgrounds != null) defaultBackgrounds.clear();
        TuyaSdk.getEventBus().unregister(this);
        if (sceneListModel != null) sceneListModel.onDestroy();
        if (smartUpdateListener != null) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(smartUpdateListener);
            smartUpdateListener = null;
        }
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
        }
        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }

    /**
     * The stats event is logged before any check. A home id of 0 returns silently, a missing home
     * bean does nothing, non-admins get the no-permission dialog, and a type other than 0 or 1
     * does nothing.
     */
    public void openSceneSort(int type) {
        if (statService != null)
            statService.event("4JCV9KIyRh5GDTnfazwPP");

        if (FamilyHelper.getInstance().getCurrentHomeId() == 0) return;
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).getHomeBean();
        if (homeBean != null) {
            if (homeBean.isAdmin()) {
                if (type == 0) {
                    startSceneSortActivity(0);
                } else if (type == 1) {
                    startSceneSortActivity(1);
                }
            } else {
                sceneListView.showNoPermissionDialog();
            }
        }
    }

    /**
     * Any non-zero type logs the second event. The type itself is passed through unchanged as the
     * "type" extra.
     */
    public void startSceneSortActivity(int sceneType) {
        if (sceneType == 0) {
            if (statService != null)
                statService.event("4CaLmZEldK93aOKPRq9YV");
        } else {
            if (statService != null)
                statService.event("4rq8QbbcR31aS27nxmkc3");
        }
        Intent intent = new Intent(activity, SceneSortActivity.class);
        intent.putExtra("type", sceneType);
        ActivityNavigator.startIntent(activity, intent, 3, false);
    }


    /**
     * Unlike openSceneSort, a home id of 0 here shows the no-permission dialog. Type 0 opens the
     * manual add screen, type 1 the smart add screen, and any other value does nothing.
     */
    public void openAddScene(int sceneType) {

        if (FamilyHelper.getInstance().getCurrentHomeId() == 0) {
            sceneListView.showNoPermissionDialog();
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).getHomeBean();
        if (homeBean != null) {
            if (homeBean.isAdmin()) {
                if (sceneType == 0) {
                    if (statService != null)
                        statService.event("4r9R9pVxNM9AkwTIIPvxV");
                    openAddManualScene();
                } else if (sceneType == 1) {
                    if (statService != null)
                        statService.event("4sMshuPBw0LCqggndRDTo");
                    openAddSmartScene();
                }
            } else {
                sceneListView.showNoPermissionDialog();
            }
        }

    }

    /**
     * Admins with scene conditions that are not supported only see a confirm dialog whose listener
     * does nothing, so the editor never opens. A missing home bean is treated like a non-admin.
     */
    public void editScene(SmartSceneBean smartSceneBean, TextView textSceneTitle, ImageView ivExcute, CardView contentBg) {
        if (statService != null)
            statService.event("4IcQ6sVFL2HnMqYlVPMHo");

        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).getHomeBean();

        if (homeBean != null && homeBean.isAdmin()) {
            if (CurrentHomeHolder.hasUnsupportedConditions(smartSceneBean.getConditions())) {
                FamilyDialogUtils.showConfirmDialog(activity, activity.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
            } else {
                openSmartEdit(smartSceneBean, textSceneTitle, ivExcute, contentBg, smartSceneBean.getBackground());
            }

        } else {
            sceneListView.showNoPermissionDialog();
        }
    }

    /**
     * The stats event depends on the scene's enabled state at the time of the call. The result of
     * updateScene comes back through the handler, where case 20003 passes an error to updateFail.
     */
    public void toggleScene(SmartSceneBean smartSceneBean) {
        if (smartSceneBean.isEnabled()) {
            if (statService != null)
                statService.event("4E4qq5oF9Xtm4RS51VbIn");
        } else {
            if (statService != null)
                statService.event("4BLsLTOqS52dfV04KBOva");
        }
        sceneListModel.updateScene(smartSceneBean);
    }

    /**
     * The execute screen class comes from SceneMainService. MatrixSceneExecuteActivity is used
     * when the service is missing, its class name is empty, or Class.forName cannot find it. The
     * scene is sent as a fastjson string together with the current scene map.
     */
    public void executeScene(final SmartSceneBean smartSceneBean) {
        try {
            SceneMainService sceneMainService = (SceneMainService) ServiceLocator.findService(SceneMainService.class.getName());
            if (sceneMainService != null && !TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())) {

                Class service = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent intent = new Intent(activity, service);
                intent.putExtra("extra_execute_scene", JSONObject.toJSONString(smartSceneBean));
                intent.putExtra("extra_scene_contain", (Serializable) getSceneMap());
                ActivityNavigator.startIntent(activity, intent, 5, false);

            } else {
                openMatrixExecuteScene(smartSceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            openMatrixExecuteScene(smartSceneBean);
        }

    }

    private void openMatrixExecuteScene(SmartSceneBean smartSceneBean) {
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(smartSceneBean));
        intent.putExtra("extra_scene_contain", (Serializable) getSceneMap());
        ActivityNavigator.startIntent(activity, intent, 5, false);
    }

    /**
     * Only asks the view to redraw its list. No new model request is made.
     */
    @Override
    public void onEvent(SceneRefreshEvent2 sceneRefreshEvent2) {
        sceneListView.updateSceneList();
    }
}
