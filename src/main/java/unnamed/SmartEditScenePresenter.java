/*
 * Edits an existing smart scene. loadIntentData fills the editor from the model, and initScene
 * validates the edit, rebuilds a SmartSceneBean with the scene's id and saves it through
 * model.updateScene. When a ZigBee panel task is involved and the model supports local scenes,
 * initScene first compares the original and current tasks of online ZigBee sub-devices, sends the
 * differences to the panel with applyLocalTasks, and defers saving to onEvent, which prunes the
 * actions according to the panel's answer. mActionsForDeleted, mActionsForAdded and bean are the
 * state shared between those two calls.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartEditScenePresenter extends BaseScenePresenter implements ZigbeeValidateEvent {
    /**
     * Scene awaiting the panel result; set only when panel diffing runs in initScene, so onEvent
     * with count 30 closes the screen if it is still null.
     */
    private SmartSceneBean bean;

    /**
     * Holds current tasks, cleared and rebuilt on each diffing save, then used by onEvent to drop
     * actions the panel did not confirm.
     */
    private List<SceneTask> mActionsForDeleted = new ArrayList<>();
    /**
     * Holds original tasks of online ZigBee sub-devices that no current task reproduces exactly;
     * passed as the second list to applyLocalTasks.
     */
    private List<SceneTask> mActionsForAdded = new ArrayList<>();

    public SmartEditScenePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    /**
     * 创建model
     *
     * @return
     */
    @Override
    protected IBaseSceneModel createSceneModel() {
        return new SmartEditSceneModel(activity, mHandler);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadIntentData() {
        super.loadIntentData();
        view.showSceneName(model.getSceneName());
        view.isTop(model.isTop());
        view.updateTaskList(model.getActionTasks());
        view.updateConditionList(model.getConditions2());
        view.updateConditionType(model.getMatchType());

        view.needShowUpdateTips(model.isFinished());
        view.updateEffectivePeriod();
    }

    /**
     * 检查参数配置并保存
     */
    @Override
    public void initScene() {
        if(validateBeforeSave()){
            SmartSceneBean bean = new SmartSceneBean();

            bean.setName(view.getSceneName());
            List<SceneCondition> conditions = model.loadConditions();
            // As in the add flow, conditions are required only under SmartEditActivity; empty
            // actions or error text from CurrentHomeHolder abort with message 1107.
            if (activity instanceof SmartEditActivity) {
                if (conditions == null || conditions.isEmpty() ) {
                    Message message = mHandler.obtainMessage(1107);
                    message.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
                    mHandler.sendMessage(message);
                    return;
                }
            }

            List<SceneTask> tasks = model.getSceneTasks();
            List<SceneTask> originTasks = model.getOriginalTasks();
            if (tasks == null || tasks.isEmpty()) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
                return;
            }

            String errorInfo = CurrentHomeHolder.getTaskErrorInfo(tasks);
            if (!TextUtils.isEmpty(errorInfo)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100003", errorInfo);
                mHandler.sendMessage(message);
                return;
            }

            boolean panelDevExist = false;
            //本地联动规则或带条件的场景，不检查zigbee面板设备
            if(!model.getScene().isLocalLinkage() && (model.getScene().getConditions() == null || model.getScene().getConditions().isEmpty())) {
                // A task marks a panel device when its entity id resolves to a known ZigBee
                // sub-device and CurrentHomeHolder.isPanelTask accepts it; current tasks are
                // scanned first, then the originals, so removing the last panel action still
                // counts.
                for (SceneTask task :tasks
                        ) {
                    DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if(devBean != null && devBean.isZigBeeSubDev() && CurrentHomeHolder.isPanelTask(task)){
                        panelDevExist = true;
                        break;
                    }
                }
                if(!panelDevExist){
                    for (SceneTask task :originTasks
                            ) {
                        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                        if(devBean != null && devBean.isZigBeeSubDev() && CurrentHomeHolder.isPanelTask(task)){
                            panelDevExist = true;
                            break;
                        }
                    }
                }
            }


            bean.setPreConditions(model.getScene().getPreConditions());
            bean.setBoundForPanel(model.getScene().isBoundForPanel());
            bean.setConditions(conditions);
            bean.setActions(tasks);
            bean.setBackground(view.getBgUrl());
            // Unlike the add flow, the pinned flag comes from the model rather than the view; a
            // match type of 0 is again stored as 1.
            bean.setTop(model.isTop());
            bean.setId(model.getScene().getId());
            bean.setMatchType(model.getMatchType() == 0 ? 1 : model.getMatchType());


            if(panelDevExist && model.supportsLocalScene()){
                List<String> originTaskEntityIds = new ArrayList<String>();
                List<String> currentTaskEntityIds = new ArrayList<String>();
                mActionsForAdded.clear();
                mActionsForDeleted.clear();
                // An original task of an online ZigBee sub-device stays out of mActionsForAdded
                // only if some current task with the same entity id has an executor property map
                // of the same size with equal values for every key. For example, original lamp
                // {switch:true} against current lamp {switch:false}: sizes match but a value
                // differs, so the original is added and its entity id recorded.
                for (SceneTask originTask : originTasks
                        ) {
                    DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(originTask.getEntityId());
                    if(devBean != null && devBean.getIsOnline() && devBean.isZigBeeSubDev()){
                        boolean needAdded = true;
                        for (SceneTask task :tasks
                                ) {
                            if(!TextUtils.equals(task.getEntityId(), originTask.getEntityId())){
                                continue;
                            }
                            Map<String, Object> originTaskActions = originTask.getExecutorProperty();
                            Map<String, Object> taskActions = task.getExecutorProperty();
                            if(originTaskActions.size() != taskActions.size()){
                                continue;
                            }

                            boolean isActionSame = true;
                            for (Map.Entry entry : originTaskActions.entrySet()) {
                                Object mapKey = entry.getKey();
                                if (!(taskActions.containsKey(mapKey) && entry.getValue().equals(taskActions.get(mapKey)))) {
                                    isActionSame = false;
                                }
                            }
                            if(isActionSame){
                                needAdded = false;
                                break;
                            }
                        }
                        if(needAdded){
                            mActionsForAdded.add(originTask);
                            originTaskEntityIds.add(originTask.getEntityId());
                        }
                    }
                }

                // For current tasks of online ZigBee sub-devices: if the entity id was recorded
                // above, the task is always marked for deletion; otherwise it is kept only if an
                // original task with that entity id has every one of its keys present here with an
                // equal value, extra keys in the current task being allowed. A task for a device
                // absent from the originals matches nothing and is marked.
                for (SceneTask task :tasks) {
                    DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if(devBean != null && devBean.getIsOnline() && devBean.isZigBeeSubDev()){
                        boolean needDelete = true;

                        if(!originTaskEntityIds.contains(task.getEntityId())){
                            for (SceneTask originTask : originTasks
                                    ) {
                                if (originTask.getEntityId().equals(task.getEntityId())) {
                                    boolean isActionSame = true;
                                    Map<String, Object> originTaskActions = originTask.getExecutorProperty();
                                    for (Map.Entry<String, Object> entry : originTaskActions.entrySet()) {
                                        Object actionValue = task.getExecutorProperty().get(entry.getKey());
                                        if (actionValue != null && actionValue.equals(entry.getValue())) {
                                            continue;
                                        } else {
                                            isActionSame = false;
                                        }
                                    }
                                    if(isActionSame){
                                        needDelete = false;
                                    }
                                }
                            }
                        }


                        if(needDelete){
                            mActionsForDeleted.add(task);
                            currentTaskEntityIds.add(task.getEntityId());
                        }
                    }
                }

                // Pulls in every other current task sharing an entity id already marked, so a
                // device's actions are removed together; the contains check avoids duplicates.
                for (SceneTask task : tasks) {
                    if (currentTaskEntityIds.contains(task.getEntityId()) && !mActionsForDeleted.contains(task)) {
                        mActionsForDeleted.add(task);
                    }
                }


                this.bean = bean;
                // With no difference the scene is saved directly; otherwise the panel receives
                // both lists and saving waits for onEvent.
                if(mActionsForDeleted.isEmpty() && mActionsForAdded.isEmpty()){
                    model.updateScene(bean);
                } else {
                    view.showZigbeeValidateView();
                    model.applyLocalTasks(mActionsForDeleted, mActionsForAdded);
                }


            } else {
                // Without a panel device, or without local scene support, bean is not stored and
                // the update goes straight out.
                model.updateScene(bean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onEvent(SceneTaskBundle bundle) {
        // Count 30 carries the panel result; 40 and 60 reopen the validation view and resend, 50
        // marks the model finished, and other counts are ignored.
        if(bundle.getCount() == 30){
            //面板验证结果处理
            if(bean == null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                    }
                }, 100);
                return;
            }

            // An empty result means nothing was confirmed: all marked deletions are removed from
            // the actions, and the screen closes after 100 ms if none remain, instead of saving an
            // empty scene.
            if(bundle.getTasks() == null || bundle.getTasks().isEmpty()) {
                List<SceneTask> taskList = bean.getActions();
                taskList.removeAll(mActionsForDeleted);
                if(taskList.isEmpty()){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishActivity();
                        }
                    }, 100);
                    return;
                }
                bean.setActions(taskList);
                this.model.updateScene(this.bean);
            } else {
                // Otherwise a marked task is removed only when no returned task shares its entity
                // id. Example: lamp and fan are marked and only lamp is returned, so the fan
                // action is dropped and the lamp action kept.
                if(!mActionsForDeleted.isEmpty()){
                    List<SceneTask> removeList = new ArrayList<>();
                    for (SceneTask task :mActionsForDeleted) {
                        boolean willRemove = true;
                        for (SceneTask task1 :bundle.getTasks()) {
                            if(task.getEntityId().equals(task1.getEntityId())){
                                willRemove = false;
                                break;
                            }
                        }
                        if(willRemove){
                            removeList.add(task);
                        }
                    }
                    bean.getActions().removeAll(removeList);
                }

                // Save only if some action survived; otherwise close the screen after 100 ms.
                if(!this.bean.getActions().isEmpty()){
                    this.model.updateScene(this.bean);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishActivity();
                        }
                    }, 100);
                }
            }

        } else if(bundle.getCount() == 40 || bundle.getCount() == 60){
            view.showZigbeeValidateView();
            model.retrySendTasks(bundle.getCount());
        } else if(bundle.getCount() == 50) {
            model.markFinished();
        }

    }

}
