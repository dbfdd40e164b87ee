/*
 * Edits the action list of the scene cached as current, and classifies action executor strings.
 * Each editing method first checks that the current scene exists and that its id equals sid;
 * otherwise it returns without change. Where actions are added, a missing list is replaced by a
 * new one. addAction looks up the target device for two reasons: to reject dpIssue actions for
 * removed devices, and to share gateway scene ids among Zigbee sub-device actions.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneActionEditor {

    /**
     * Equals the union of the two lists below, and each executor appears in exactly one of them.
     */
    public static final String[] ALL_ACTION_EXECUTORS = {
            "ruleTrigger",
            "ruleEnable",
            "ruleDisable",
            "appPushTrigger",
            "mobileVoiceSend",
            "deviceGroupDpIssue",
            "irIssue",
            "dpIssue",
            "delay",
            "irIssueVii"};

    public static final String[] NON_DP_ACTION_EXECUTORS = {
            "ruleTrigger",
            "ruleEnable",
            "ruleDisable",
            "appPushTrigger",
            "mobileVoiceSend",
            "delay",
            "irIssue"};

    public static final String[] DP_ACTION_EXECUTORS = {
            "dpIssue",
            "deviceGroupDpIssue",
            "irIssueVii"};

    public static SceneActionEditor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void replaceAction(String sid, SceneTask task, int index) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if (scene == null) {
            return;
        }
        if(TextUtils.equals(sid, scene.getId())){
            List<SceneTask> tasks = scene.getActions();
            // The index must be below the current size. The old task is removed and the new one
            // inserted at the same position, so the list length and the order of the other actions
            // are unchanged.
            if(tasks != null && tasks.size() > index){
                scene.getActions().remove(index);
                scene.getActions().add(index, task);
            }
        }
    }

    public void addAction(String sid, SceneTask sceneTask) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if (scene == null) {
            return;
        }
        if(TextUtils.equals(sid, scene.getId())){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
            // A dpIssue action whose device is no longer in the SDK cache is rejected with a toast
            // and not added. Other executors proceed even without a device.
            if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor())) {
                if (deviceBean == null) {
                    ToastUtils.showToast(ServiceLocator.getContext(), R.string.scene_action_device_maybe_removed);
                    return;
                }
            }
            List<SceneTask> tasks = scene.getActions();
            if(tasks != null){
                // a Zigbee sub-device action reuses the gateway scene id of an existing Zigbee action
                if(deviceBean!=null && deviceBean.isZigBeeSubDev()) {
                    // Scans the existing actions in order and stops at the first donor. If none
                    // qualifies, the new task keeps whatever scene id it already had.
                    for (SceneTask task :
                            tasks) {
                        String entityId = task.getEntityId();
                        if (TextUtils.isEmpty(entityId)){
                            continue;
                        }
                        // This tests the new task's executor, so for a task that is not dpIssue
                        // the loop copies nothing.
                        if(TextUtils.equals("dpIssue", sceneTask.getActionExecutor())) {
                            DeviceBean data = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                            // A donor must be a Zigbee sub-device on the same mesh id and must
                            // carry a non-empty extra property.
                            if (data != null && data.isZigBeeSubDev()
                                    && TextUtils.equals(data.getMeshId(), deviceBean.getMeshId())
                                    && task.getExtraProperty() != null && !task.getExtraProperty().isEmpty()) {

                                SceneIdBean bean = task.getSceneIdBean();

                                // The donor's scene id bean needs gateway id, gid and sid all
                                // present, and a gateway id that is not the text "null".
                                if(bean != null && bean.getGwId() != null && bean.getGid() != null && bean.getSid() != null && !TextUtils.equals(bean.getGwId(), "null")){
                                    sceneTask.setSceneId(bean);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Once past the checks above, the new task is appended at the end.
                tasks.add(sceneTask);
            }else {
                // With no action list yet, the task becomes the sole action and no Zigbee lookup
                // happens.
                List<SceneTask> newTasks = new ArrayList<>();
                newTasks.add(sceneTask);
                scene.setActions(newTasks);
            }
        }
    }

    public void updateActions(String sid, List<SceneTask> actions, int overrideMode) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if (scene == null) {
            return;
        }
        if(TextUtils.equals(sid, scene.getId())){
            List<SceneTask> tasksToRemove = new ArrayList<>();
            List<SceneTask> tasks = scene.getActions();
            if (tasks != null) {
                int len = tasks.size();
                // Mode 1 drops appPushTrigger and mobileVoiceSend actions, mode 2 drops
                // ruleTrigger, and mode 3 drops ruleEnable and ruleDisable; any other mode drops
                // nothing. Matches are collected first and removed after the loop, so the list
                // isn't changed while it is being indexed.
                for (int i = 0; i < len; i++) {
                    SceneTask task = tasks.get(i);
                    if (overrideMode == 1) {
                        if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
                                || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            tasksToRemove.add(task);
                        }
                    } else if (overrideMode == 2) {
                        if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                            tasksToRemove.add(task);
                        }
                    } else if (overrideMode == 3) {
                        if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")
                                || TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
                            tasksToRemove.add(task);
                        }
                    }
                }
                tasks.removeAll(tasksToRemove);
                // New actions are appended after the remaining ones, and nothing checks that they
                // use the removed executors.
                tasks.addAll(actions);
            }else{
                List<SceneTask> newTasks = new ArrayList<>();
                newTasks.addAll(actions);
                scene.setActions(newTasks);

            }
        }
    }

    public void removeAction(String sid, int index) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if (scene == null) {
            return;
        }
        if(TextUtils.equals(sid, scene.getId())){
            List<SceneTask> tasks = scene.getActions();
            // Indices at or past the end are ignored.
            if(tasks != null && index < tasks.size()){
                tasks.remove(index);
            }
        }
    }

    public boolean isKnownActionExecutor(String actionExecutor) {
        // TextUtils.equals treats two nulls as equal, but no entry in the three arrays is null, so
        // a null executor returns false from each check.
        for (String s : ALL_ACTION_EXECUTORS) {
            if (TextUtils.equals(actionExecutor, s)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNonDpActionExecutor(String actionExecutor) {
        for (String s : NON_DP_ACTION_EXECUTORS) {
            if (TextUtils.equals(s, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDpActionExecutor(String actionExecutor) {
        for (String s : DP_ACTION_EXECUTORS) {
            if (TextUtils.equals(s, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, through class initialisation.
         */
        private static final SceneActionEditor INSTANCE = new SceneActionEditor();
    }
}
