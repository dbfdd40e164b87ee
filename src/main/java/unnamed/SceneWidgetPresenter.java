/*
 * Supplies the widget view with the current home's scenes that have no conditions, and runs a
 * scene when its shortcut is tapped. Device removal, group dissolution, family name changes,
 * shifts to a non-zero home and UI update events on the SDK event bus all call reload. reload asks
 * the family service for the current home, loads the home's details if none are cached, then
 * fetches scenes and hands them to the view. Running a scene splits its actions into locally
 * reachable Zigbee sub-device tasks and the rest. It runs locally only when every action is local,
 * and otherwise also runs the scene remotely. executeStates holds each scene's execution state and
 * is pushed to SceneDataManager and the view on every change, going from EXECUTING to a result and
 * back to NORMAL.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  widget data and action handler
 */
public class SceneWidgetPresenter implements SceneContract.Presenter, UIUpdateEvent {
    private SceneContract.View view;
    /**
     * Maps each scene id to the state shown on the widget; it also blocks a second run while the
     * scene is EXECUTING.
     */
    private HashMap<String, ExecuteState> executeStates;
    /**
     * Maps each scene id to the time its current run started; notifyResult uses it to keep
     * EXECUTING shown for at least one second.
     */
    private HashMap<String, Long> executeTimes;
    /**
     * Bound to the main looper, so the delayed state changes run on the UI thread.
     */
    private Handler handler;
    private AbsDeviceService deviceService;
    private AbsFamilyService familyService;
    /**
     * Looked up again on each requestCurrentFamily, unlike familyService, which is fixed at
     * construction.
     */
    private AbsFamilyService currentFamilyService;

    /**
     * Only group dissolution and device removal cause a reload; the other callbacks are left
     * empty.
     */
    private EmptyDeviceServiceListener deviceListener = new EmptyDeviceServiceListener() {
        @Override
        public void onGroupDissolved(long gid) {
            L.d("SceneWidgetPresenter", "onGroupDissolved() called with: groupId = [" + gid + "]");
            reload();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.d("SceneWidgetPresenter", "onDeviceRemoved() called with: devId = [" + devId + "]");
            reload();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {

        }

        @Override
        public void onDeviceAdd(String devId) {

        }

        @Override
        public void onGroupNameChanged(long gid, String name) {

        }

        @Override
        public void onGroupAdd(long gid) {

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
    };

    /**
     * The no-family state goes straight to the view, name changes reload, and removal, detail and
     * list callbacks do nothing.
     */
    private OnFamilyChangeObserver familyChangeObserver = new OnFamilyChangeExObserver2() {
        @Override
        public void onNoFamily(boolean isClearHistory) {
            view.showNoFamily();
        }

        @Override
        public void onFamilyNameChanged(String familyName) {
            reload();
        }

        @Override
        public void onFamilyShift(long familyId, String familyName) {
            L.d("SceneWidgetPresenter", "onFamilyShift() called with: familyId = [" + familyId + "], familyName = [" + familyName + "]");
            // A shift to family id 0 is treated as having no home.
            if (familyId == 0) {
                view.showNoFamily();
            } else {
                reload();
            }
        }

        @Override
        public void onFamilyRemoved(long l, String s, boolean b) {

        }

        @Override
        public void onFamilyDetailChanged() {
        }

        @Override
        public void onFamilyListLoaded(List<HomeBean> homes, HomeBean current) {
        }
    };


    /**
     * Registers on the SDK event bus and with the device and family services found through
     * ServiceLocator. A service that is not found is skipped, and its events are then not
     * received. setPresenter gives the view a link back to this presenter.
     */
    public SceneWidgetPresenter(Context context, SceneContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
        executeStates = new HashMap<>();
        executeTimes = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());

        deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (deviceService != null) {
            deviceService.registerDeviceServiceListener(deviceListener);
        }

        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyChangeObserver);
        }
    }


    /**
     * Every event-driven refresh starts again from fetching the current family.
     */
    private void reload() {
        requestCurrentFamily();
    }

    @Override
    public void requestCurrentFamily() {
        currentFamilyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (currentFamilyService != null) {
            currentFamilyService.requestCurrentFamilyInfo(familyGetter);
        }
    }

    private OnCurrentFamilyGetter familyGetter = new OnCurrentFamilyGetter() {
        // The family name is shown at once. If the home has no cached bean, its details are
        // fetched first, and scenes load whether that fetch succeeds or fails.
        @Override
        public void onGetCurrentFamily(long id, String name) {
            L.d("SceneWidgetPresenter", "onCurrentFamilyInfoGet() called with: id = [" + id + "], name = [" + name + "]");
            view.showFamilyName(name);

            if (TuyaHomeSdk.newHomeInstance(id).getHomeBean() == null) {
                TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        L.d("SceneWidgetPresenter", "onSuccess() called with: homeBean.getName() = [" + homeBean.getName() + "]");
                        loadScenes();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        loadScenes();
                    }
                });
            } else {
                loadScenes();
            }

        }
    };


    @Override
    public void onEventMainThread(UIUpdateEventModel event) {
        // Any UI update event on the bus reloads the scenes.
        reload();
    }

    /**
     * load the scenes of the current home
     */
    public void loadScenes() {
        // A home id of 0 or a missing scene manager means nothing can be listed, so the view shows
        // the no-family state.
        if (FamilyHelper.getInstance().getCurrentHomeId() == 0 || TuyaHomeSdk.getSceneManagerInstance() == null) {
            view.showNoFamily();
            return;
        }

        // The home id comes from FamilyHelper, not from the id passed to onGetCurrentFamily.
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(FamilyHelper.getInstance().getCurrentHomeId(), new ITuyaResultCallback<List<SceneBean>>() {

            @Override
            public void onSuccess(List<SceneBean> rawData) {
                List<WidgetItemBean> sceneBeanList = buildItems(rawData);
                view.showScenes(sceneBeanList);
            }

            // Errors are ignored, and the view keeps what it last showed.
            @Override
            public void onError(String errorCode, String errorMessage) {
            }

            // Keeps only scenes whose conditions are null or empty, so three scenes where one has
            // a condition give two items. Each item is marked on and online and carries the
            // scene's actions.
            public List<WidgetItemBean> buildItems(List<SceneBean> rawData) {
                rawData = rawData == null ? new ArrayList<SceneBean>() : rawData;
                // raw data -> WidgetItemBean
                List<WidgetItemBean> sceneBeanList = new ArrayList<>(rawData.size());
                for (SceneBean tempItem : rawData) {
                    // keep only scenes without conditions
                    if (tempItem.getConditions() == null || tempItem.getConditions().size() == 0) {
                        WidgetItemBean tempBean = new WidgetItemBean();
                        tempBean.setName(tempItem.getName());
                        tempBean.setId(tempItem.getId());
                        tempBean.setIconUrl(tempItem.getBackground());
                        tempBean.setSwitchOn(true);
                        tempBean.setOnline(true);
                        tempBean.setActions(tempItem.getActions());
                        sceneBeanList.add(tempBean);
                    }
                }

                return sceneBeanList;
            }
        });

    }


    @Override
    public void runShortcut(ShortcutCommandBean bean) {
        String sceneId = bean.getId();
        runSceneById(sceneId);
    }


    /**
     * The scene's actions are found among SceneDataManager's items. An unknown id leaves
     * actionsCopy empty, so no Zigbee tasks are collected and the scene runs remotely.
     */
    private void runSceneById(String sceneId) {
        List<SceneTask> zigbees = new ArrayList<>();
        WidgetItemBean itemBean = null;
        for (WidgetItemBean item : SceneDataManager.getInstance().getItems()) {
            if (TextUtils.equals(item.getId(), sceneId)) {
                itemBean = item;
                break;
            }
        }

        // The list is copied, so removing Zigbee tasks below does not change the item's own action
        // list.
        List<SceneTask> actionsCopy = itemBean == null || itemBean.getActions() == null ? null : new ArrayList<>(itemBean.getActions());
        actionsCopy = actionsCopy == null ? new ArrayList<>() : actionsCopy;

        for (SceneTask task : actionsCopy) {
            String taskId = task.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskId);
            // A task counts as local only if its device is a Zigbee sub-device that is locally
            // online and CurrentHomeHolder accepts the action.
            if (deviceBean != null && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline()) {
                if (CurrentHomeHolder.isSubDevActionSupported(task)) {
                    zigbees.add(task);
                }
            }
        }

        // remove all the zigbee tasks
        actionsCopy.removeAll(zigbees);
        // run only locally when every action is a local zigbee task
        boolean localMethod = !zigbees.isEmpty() && actionsCopy.isEmpty();

        // With actions [A, B] where only A is local, localMethod is false: A is sent locally
        // without state tracking, and then the whole scene runs remotely. With [A] alone, the
        // scene runs only locally. The local call is made even when no task was collected.
        executeLocalScene(sceneId, localMethod, zigbees);
        if (!localMethod) {
            executeRemoteScene(sceneId);
        }

    }

    /**
     * When localExecute is true, a run already in progress is rejected and state is tracked.
     * Otherwise the local call's result is only logged.
     */
    private void executeLocalScene(final String sceneId, final boolean localExecute, List<SceneTask> zigbeeTasks) {
        L.d("SceneWidgetPresenter", "executeLocalScene() called with: sceneId = [" + sceneId + "], tasks = [" + zigbeeTasks + "]");
        if (localExecute) {
            ExecuteState state = executeStates.get(sceneId);
            if (state != null && state == ExecuteState.EXECUTING) {
                L.e("SceneWidgetPresenter", "operateOpenScene: already executing");
                return;
            }

            executeStates.put(sceneId, ExecuteState.EXECUTING);
            executeTimes.put(sceneId, System.currentTimeMillis());
            syncStates();
        }

        // A new local-scene instance is made for each call with empty lists, and only zigbeeTasks
        // are passed to it.
        TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(new ArrayList<>(), new ArrayList<>()).executeLocalScene(zigbeeTasks, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee", "exe local net zigbee error" + code + ":" + error);
                if (localExecute) {
                    notifyResult(sceneId, false);
                }
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee", "exe local net zigbee suc");
                if (localExecute) {
                    notifyResult(sceneId, true);
                }
            }
        });
    }


    private void executeRemoteScene(final String sceneId) {
        // A scene that is already EXECUTING is not started again. Otherwise it is marked
        // executing, its start time is recorded, and the result is reported through notifyResult.
        ExecuteState state = executeStates.get(sceneId);
        if (state != null && state == ExecuteState.EXECUTING) {
            L.e("SceneWidgetPresenter", "operateOpenScene: already executing");
            return;
        }

        executeStates.put(sceneId, ExecuteState.EXECUTING);
        executeTimes.put(sceneId, System.currentTimeMillis());
        syncStates();

        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.d("SceneWidgetPresenter", "onError() called with: s = [" + s + "], s1 = [" + s1 + "]");
                notifyResult(sceneId, false);
            }

            @Override
            public void onSuccess() {
                L.d("SceneWidgetPresenter", "onSuccess() called");
                notifyResult(sceneId, true);
            }
        });
    }


    private void notifyResult(final String sceneId, final boolean success) {
        // Keeps EXECUTING shown for at least one second from the start, then shows the result for
        // one second before NORMAL. A reply 300 ms after the start gives delta 700, so the result
        // appears 700 ms later; a reply after 1500 ms gives -500, and the result is posted at
        // once.
        long delta = 1000 - (System.currentTimeMillis() - executeTimes.get(sceneId));
        L.i("SceneWidgetPresenter", "notifyResult: delta = " + delta);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeStates.put(sceneId, success ? ExecuteState.EXECUTED : ExecuteState.EXECUTE_FAIL);
                syncStates();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executeStates.put(sceneId, ExecuteState.NORMAL);
                        syncStates();
                    }
                }, 1000);
            }
        }, delta > 0 ? delta : 0);
    }

    private void syncStates() {
        // Pushes the whole state map to SceneDataManager, then asks the view to redraw from it.
        SceneDataManager.getInstance().applyItemStatuses(executeStates);
        view.refreshStates();
    }

    @Override
    public void refreshListeners() {
        // including login, logout
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            if (deviceService != null) {
                deviceService.registerDeviceServiceListener(deviceListener);
            }
            if (familyService != null) {
                familyService.registerFamilyShiftObserver(familyChangeObserver);
            }

        } else {
            if (deviceService != null) {
                deviceService.unregisterDeviceServiceListener(deviceListener);
            }
            if (familyService != null) {
                familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
            }
        }
    }

    /**
     * notifyResult moves a scene from EXECUTING to EXECUTED or EXECUTE_FAIL, then one second later
     * to NORMAL.
     */
    public enum ExecuteState {
        /**
         * run sceneBean executing
         */
        EXECUTING,
        /**
         * run sceneBean success
         */
        EXECUTED,
        /**
         * run sceneBean fail
         */
        EXECUTE_FAIL,
        NORMAL
    }
}
