/*
 * Coordinates a scene-editing screen: it reads the launch intent, opens the condition and action
 * editor pages, and reflects edits and save or delete results back into the view. The constructor
 * builds the model through createSceneModel and registers on the SDK event bus; onDestroy undoes
 * both. loadIntentData decides the scene type, the Zigbee sub-device mode, the gateway mesh id and
 * the cover image, and that state then shapes later intents and messages. Event-bus handlers set
 * the shared modified flag and redraw task or condition lists from the model. handleMessage turns
 * model results into toasts, a cache update and panel notifications, then finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.AddSceneListEvent;
import com.tuya.smart.scene.base.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneFaceConditionsGetEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.UpdateEffectivePeriodEvent;
import com.tuya.smart.scene.base.event.UpdateEvent;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.edit.activity.CoverSettingActivity;
import com.tuya.smart.scene.edit.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;
import com.tuyasmart.stencil.event.type.SceneModifyActionEventModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Base presenter for scene editing
 */
public abstract class BaseScenePresenter extends BasePresenter implements
        AddSceneListEvent,
        AddSceneNoticeTaskEvent,
        SceneConditionRefreshEvent,
        SceneFaceConditionsGetEvent,
        SceneTaskRefreshEvent,
        UpdateEffectivePeriodEvent,
        UpdateEvent,
        SceneModifyActionEvent {

    protected Activity activity;
    protected ISceneEditView view;
    protected IBaseSceneModel model;
    /**
     * Presenter-side dirty flag, set by edit methods and event handlers and never reset here;
     * isSceneChanged ORs it with the model's own flag and a name comparison.
     */
    private boolean modified = false;
    /**
     * Read from the "isAutoType" extra, -1 when the extra is absent; the value 2 makes
     * loadIntentData build a task from the intent and makes a successful create also send
     * sendAutoEventOff.
     */
    private int sceneType;
    /**
     * True when the screen was opened for a Zigbee sub-device, or when a panel-bound scene has a
     * task on a known device; it decides the failure notice to the panel, the manual tip, the
     * fallback covers and the extra chooser fields.
     */
    protected boolean isZigbeeSubDev;
    /**
     * Gateway mesh id captured alongside isZigbeeSubDev and forwarded as "gwId" to the action
     * chooser.
     */
    private String meshId;
    /**
     * Candidate cover images, taken from the "defaultBg" extra or from
     * SceneListPresenter.defaultBackgrounds; a random entry becomes the initial cover and the
     * whole list goes to the cover settings page.
     */
    private ArrayList<String> defaultBgList;

    /**
     * createSceneModel runs inside this constructor, so a subclass override executes before that
     * subclass's own field initializers and constructor body, and must not depend on them.
     */
    public BaseScenePresenter(Activity context, ISceneEditView view) {
        super(context);
        this.activity = context;
        this.view = view;
        model = createSceneModel();
        // Registration is undone in onDestroy; every handler below touches view and model, so both
        // must already be set when this line runs.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * The returned model is cast to BaseModel in onDestroy, so implementations must also extend
     * BaseModel.
     */
    protected abstract IBaseSceneModel createSceneModel();

    /**
     * Each handled message code returns true and any other code goes to the superclass; except
     * 1112, every handled case expects msg.obj to be a Result.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1102:
                ToastUtils.showToast(activity.getApplicationContext(), R.string.save_success);
                // For this code the Result carries a SceneBean; it is wrapped in a SmartSceneBean
                // and cached by id so the shared scene map holds the new scene.
                SceneBean sceneBean = (SceneBean) ((Result) msg.obj).getObj();
                SceneManager.getInstance().getSceneMap().put(sceneBean.getId(), new SmartSceneBean(sceneBean));
                // finish() on Android only schedules teardown, so the panel notifications below
                // can still use activity after this call.
                finishWithResult(null, 1);
                new PanelActionSender().sendCreateSceneResult(activity, true);
                // Only automation launches (sceneType 2) send the extra sendAutoEventOff, using
                // the id of the newly created scene.
                if (sceneType == 2) {
                    new PanelActionSender().sendAutoEventOff(activity, sceneBean.getId());
                }
                break;
            case 1103:
                Result errorInfo = (Result) msg.obj;
                // A failed create is reported to the panel only in Zigbee sub-device mode, whereas
                // case 1102 always sends a success result.
                if (isZigbeeSubDev) {
                    new PanelActionSender().sendCreateSceneResult(activity, false);
                }
                view.showToast(errorInfo.getError());
                break;
            case 1104:
                ToastUtils.showToast(activity.getApplicationContext(), R.string.ty_del_scene_succ);
                // Here the Result carries a SmartSceneBean rather than a SceneBean; its id is
                // passed to sendAutoEventOn before the activity finishes.
                SmartSceneBean smartSceneBean = (SmartSceneBean) ((Result) msg.obj).getObj();
                new PanelActionSender().sendAutoEventOn(activity, smartSceneBean.getId());
                finishWithResult(smartSceneBean, 2);
                break;
            case 1105:
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            case 1106:
                ToastUtils.showToast(activity.getApplicationContext(), R.string.save_success);
                finishWithResult((SmartSceneBean) ((Result) msg.obj).getObj(), 3);
                break;
            case 1107:
                Result updateResult = (Result) msg.obj;
                view.showToast(updateResult.getError());
                break;
            case 1110:
                // A variable declared in one case stays in scope for the later cases of the same
                // switch block, which is why cases 1111, 1108 and 1109 assign data without
                // declaring it.
                Map<String, Object> data;
                data = (Map<String, Object>) ((Result) msg.obj).getObj();
                view.hideZigbeeViewDelete(data);
                break;
            case 1111:
                data = (Map<String, Object>) ((Result) msg.obj).getObj();
                view.hideZigbeeViewDelete(data);
                break;
            case 1108:
                data = (Map<String, Object>) ((Result) msg.obj).getObj();
                view.hideZigbeeView(data);
                break;
            case 1109:
                data = (Map<String, Object>) ((Result) msg.obj).getObj();
                view.hideZigbeeView(data);
                break;
            case 1112:
                view.hideLoadingDialog();
                // Posts a SceneTaskBundle with code 30 and an empty task list once the loading
                // dialog is gone.
                TuyaSdk.getEventBus().post(new SceneTaskBundle(30, new ArrayList<SceneTask>()));
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Finish current activity with result.
     *
     * @param sceneBean the scene data
     * @param operation operation type: 1 for create, 2 for delete, 3 for update
     */
    private void finishWithResult(SmartSceneBean sceneBean, int operation) {
        // The UI update request goes out first, then RESULT_OK is set so the caller's
        // onActivityResult sees success, and only then is the view asked to finish.
        EventSender.sendUIUpdateRequest();
        activity.setResult(Activity.RESULT_OK);
        view.finishActivity();
    }

    /**
     * Open condition creation page
     */
    public void openConditionCreate() {
        // model.getScene() must be non-null here; the scene id is the only thing passed to the
        // condition list page.
        Intent intent = new Intent(activity, ConditionCreateListActivity.class);
        intent.putExtra("extra_scene_id", model.getScene().getId());
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    /**
     * Open effective period settings page
     */
    public void openEffectivePeriod() {
        Intent intent = new Intent(activity, EffectivePeriodActivity.class);
        intent.putExtra("extra_scene_id", model.getScene().getId());
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    /**
     * Load intent data
     */
    public void loadIntentData() {
        // The -1 default separates launches without the extra from typed launches; any other value
        // returns early and skips device detection, cover selection and tips.
        sceneType = activity.getIntent().getIntExtra("isAutoType", -1);
        if (sceneType != -1) {
            // Posting to mHandler defers the work until the current call has returned; only type 2
            // builds a task, and other types do nothing in the runnable.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sceneType == 2) {
                        createTaskFromIntent();
                    }
                }
            });
            return;
        }
        String devId = activity.getIntent().getStringExtra("devId");
        // A missing "devId" extra or an unknown id leaves deviceBean null, so Zigbee mode stays
        // off on this path.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
            meshId = deviceBean.getMeshId();
            // Opened for a Zigbee sub-device
            isZigbeeSubDev = true;
        }
        boolean isSmartTip = false;
        // Only edit presenters inspect the existing scene; for a panel-bound scene, the first task
        // whose entity resolves to any device sets Zigbee mode and meshId, without checking
        // isZigBeeSubDev.
        if (this instanceof SmartEditScenePresenter) {
            // Edit scene
            if (model.getScene() != null) {
                boolean isBoundPanel = model.getScene().isBoundForPanel();
                // The smart tip depends only on local linkage, whether or not the scene is bound
                // to a panel.
                isSmartTip = model.getScene().isLocalLinkage();
                if (isBoundPanel) {
                    List<SceneTask> tasks = model.getSceneTasks();
                    for (SceneTask task : tasks) {
                        String entityId = task.getEntityId();
                        DeviceBean deviceBean1 = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                        if (deviceBean1 != null) {
                            isZigbeeSubDev = true;
                            meshId = deviceBean1.getMeshId();
                            break;
                        }
                    }
                }
            }
        }
        // The intent list wins; the shared defaults fill in only for an add presenter in Zigbee
        // mode when the intent gave none.
        defaultBgList = activity.getIntent().getStringArrayListExtra("defaultBg");
        if (isZigbeeSubDev) {
            if (defaultBgList == null || defaultBgList.isEmpty()) {
                if (this instanceof SmartAddScenePresenter) {
                    defaultBgList = SceneListPresenter.defaultBackgrounds;
                }
            }
        }
        // A cover is picked only when the view has none yet. With four defaults, nextInt(4)
        // returns 0 to 3 and picks that entry; with no list, the model's background is used.
        if (view.getImageUri().isEmpty()) {
            if (defaultBgList != null && defaultBgList.size() > 0) {
                Random random = new Random();
                int i = random.nextInt(defaultBgList.size());
                view.displaySceneImage(defaultBgList.get(i));
            } else {
                view.displaySceneImage(model.getBackground());
            }
        }
        // model.getScene() must be non-null here; the manual tip and the smart tip are checked
        // separately, so both can be shown.
        if (isZigbeeSubDev || model.getScene().isNewLocalScene()) {
            view.showManualTips();
        }
        if (isSmartTip) {
            view.showSmartTips();
        }
    }

    // Create task from intent data for automation scene
    private void createTaskFromIntent() {
        // Always switches to the shared default list, overwriting any list set earlier, and shows
        // a random cover when that list is non-empty.
        defaultBgList = SceneListPresenter.defaultBackgrounds;
        if (defaultBgList != null && defaultBgList.size() > 0) {
            Random random = new Random();
            int i = random.nextInt(defaultBgList.size());
            view.displaySceneImage(defaultBgList.get(i));
        }
        String devId = activity.getIntent().getStringExtra("devId");
        String dpId = activity.getIntent().getStringExtra("dpId");
        String dpValue = activity.getIntent().getStringExtra("dpValue");
        String actionDisplay = activity.getIntent().getStringExtra("actionDisplay");
        activity.getIntent().getStringExtra("actionExcutor");
        HashMap<String, Object> map = new HashMap<>();
        // Coerces the dp value by its text: "true" becomes Boolean true, "false" becomes false,
        // "25" becomes Integer 25, and "-5" or "on" stay strings because isNumeric rejects signs
        // and letters. A null or empty value leaves the map empty.
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                map.put(dpId, true);
            } else if (dpValue.equals("false")) {
                map.put(dpId, false);
            } else if (isNumeric(dpValue)) {
                map.put(dpId, Integer.valueOf(dpValue));
            } else {
                map.put(dpId, dpValue);
            }
        }
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, map);
        Map<String, List<String>> actionDisplayNew = new HashMap<>();
        List<String> list = new ArrayList();
        // The label is split on ASCII colons if any are present, otherwise on fullwidth colons, so
        // "Switch:On" gives ["Switch", "On"] and text with neither gives a one-element list. Text
        // made only of separators splits to an empty array, and an empty list is still stored
        // under dpId.
        if (!TextUtils.isEmpty(actionDisplay)) {
            String[] split;
            if (actionDisplay.contains(":")) {
                split = actionDisplay.split(":");
            } else {
                split = actionDisplay.split("：");
            }
            if (split.length > 0) {
                for (String s : split) {
                    list.add(s);
                }
            }
            actionDisplayNew.put(dpId, list);
        }
        task.setActionDisplayNew(actionDisplayNew);
        // The task is added to the shared SceneManager with a null first argument, then a count
        // event with -1 is posted.
        SceneManager.getInstance().addAction(null, task);
        SceneEventDispatcher.postCountEvent(-1);
    }

    /**
     * Matches whole strings of ASCII digits only, with no sign or decimal point; because of the *
     * the empty string also matches. The pattern is compiled on every call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }


    /**
     * Delete with Zigbee devices check
     */
    public void deleteWithZigbeeCheck() {
        // Tasks on Zigbee sub-devices that support sub-device actions and have a mesh id go
        // through the local validation path; any other scene is deleted directly.
        List<SceneTask> list = model.getSceneTasks();
        boolean hasZigbeeTask = false;
        SmartSceneBean mSceneBean = model.getScene();
        // && binds tighter than ||, so this reads as local linkage OR (conditions non-null AND
        // non-empty); either case skips the device scan and leaves hasZigbeeTask false.
        if (mSceneBean.isLocalLinkage()
                || mSceneBean.getConditions() != null
                && !mSceneBean.getConditions().isEmpty()) {
            // Local linkage or conditional scenes skip the Zigbee check
        } else {
            for (SceneTask task : list) {
                String entityId = task.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                // The first task whose device is a Zigbee sub-device, whose action is supported
                // and whose mesh id is non-empty stops the scan.
                if (deviceBean != null && deviceBean.isZigBeeSubDev()
                        && CurrentHomeHolder.isSubDevActionSupported(task)
                        && !TextUtils.isEmpty(deviceBean.getMeshId())) {
                    hasZigbeeTask = true;
                    break;
                }
            }
        }
        if (hasZigbeeTask) {
            // The validation view is shown before the local tasks are sent.
            view.showDeleteZigbeeValidateView();
            model.sendLocalTasks(list);
        } else {
            model.deleteScene2();
        }
    }

    /**
     * Save scene.
     */
    public void save() {
        model.deleteScene2();
    }

    /**
     * Check if scene has been modified
     *
     * @return true if modified
     */
    public boolean isSceneChanged() {
        // Any of three sources counts as a change. For example, an unchanged name and a clean
        // model still give true after any event handler has set modified; view.getSceneName() must
        // be non-null because equals is called on it.
        return !view.getSceneName().equals(model.getSceneName())
                || model.isModified()
                || modified;
    }


    /**
     * The name is checked first: an empty or invalid name opens the edit dialog, flagged by
     * whether the screen is ManualAddActivity, and returns false before tasks are checked. It
     * returns true only when the name is valid and the task list is non-null and non-empty.
     */
    protected boolean validateBeforeSave() {
        String name = view.getSceneName();
        if (TextUtils.isEmpty(name) || !TimeUtils.isValidName(name)) {
            view.showEditNameDialog(activity instanceof ManualAddActivity);
            return false;
        }
        List<SceneTask> tasks = model.getSceneTasks();
        if (tasks == null || tasks.isEmpty()) {
            view.showToast(R.string.actions_not_empty);
            return false;
        }
        return true;
    }

    /**
     * Sets only the presenter flag; the model's own modified state is left as it is.
     */
    public void markModified() {
        modified = true;
    }

    /**
     * The change is stored in the model before the list is redrawn from getActionTasks, so the
     * view shows the saved state.
     */
    public void updateTask(SceneTask task, int pos) {
        model.saveTaskChange(task, pos);
        view.updateTaskList(model.getActionTasks());
        modified = true;
    }

    /**
     * Passes the condition and its position to model.removeCondition, then redraws conditions from
     * loadConditions.
     */
    public void updateCondition(SceneCondition condition, int pos) {
        model.removeCondition(condition, pos);
        view.updateConditionList(model.loadConditions());
        modified = true;
    }

    /**
     * Open task selection page
     *
     * @param type action type
     */
    public void openActionChooser(int type) {
        // Sorts the current tasks for the chooser. Executors starting with "rule" split into
        // "ruleTrigger" (manual) and other rule tasks (smart); push and phone-voice tasks only set
        // flags. Everything else, including tasks with a null executor, adds its dp keys under its
        // entity id, so two tasks on device A with dps {1} and {2} give A → [1, 2], and duplicates
        // are kept.
        List<SceneTask> tasks = model.getSceneTasks();
        List<SceneTask> manualScenes = new ArrayList<>();
        List<SceneTask> smartScenes = new ArrayList<>();
        Map<String, List<String>> devDps = new HashMap<>();
        Intent intent = new Intent(activity, ActionChooseActivity.class);
        for (SceneTask task : tasks) {
            if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
                if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                    manualScenes.add(task);
                } else {
                    smartScenes.add(task);
                }

            } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                intent.putExtra("isChoosePush", true);
            } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                intent.putExtra("isChoosePhone", true);
            } else {
                List<String> dps = devDps.get(task.getEntityId());
                Map<String, Object> dpsMap = task.getExecutorProperty();
                if (dps == null) {
                    dps = new ArrayList<>();
                }
                if (dpsMap != null) {
                    dps.addAll(dpsMap.keySet());
                }
                devDps.put(task.getEntityId(), dps);
            }

        }
        intent.putExtra("type", type);
        // ArrayList and HashMap implement Serializable, so these casts only pick the Serializable
        // overload of putExtra.
        intent.putExtra("manualTask", (Serializable) manualScenes);
        intent.putExtra("smartTask", (Serializable) smartScenes);
        intent.putExtra("extra_scene_id", model.getScene().getId());
        intent.putExtra("taskDevDp", (Serializable) devDps);
        // Zigbee mode adds a flag and the gateway mesh id so the chooser can restrict itself to
        // that gateway.
        if (isZigbeeSubDev) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", meshId);
        }
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    /**
     * Open condition settings page.
     *
     * @param condition         the condition instance
     * @param conditionTempId the temporary condition id.
     */
    public void openConditionEditor(SceneCondition condition, int conditionTempId) {
        // Chooses the editor page by entity type; every branch that reads the scene id needs
        // model.getScene() to be non-null.
        if (condition.getEntityType() == 3) {
            boolean isNumberOperator = false;
            // Uses the value-operator page when the first expression entry is a list whose third
            // element is an Integer, e.g. ["$x", "==", 30]. A string there, a short list or a
            // failed cast (caught below) leaves the flag false and selects the operate-list page.
            List<Object> expr = condition.getExpr();
            try {
                if (expr != null && expr.size() > 0) {
                    List<Object> body = (List<Object>) expr.get(0);
                    if (body.size() > 2 && body.get(2) instanceof Integer) {
                        isNumberOperator = true;
                    } else {
                        isNumberOperator = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isNumberOperator) {
                Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getScene().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(condition));
                intent.putExtra("extra_is_edit", true);
                ActivityNavigator.startIntent(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity, ConditionOperateListActivity.class);
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getScene().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(condition));
                intent.putExtra("extra_is_edit", true);
                ActivityNavigator.startIntent(activity, intent, 0, false);
            }
        } else if (condition.getEntityType() == 6) {
            // Type 6 passes the condition object itself rather than its JSON form.
            Intent intent = new Intent(activity, ConditionTimerActivity.class);
            intent.putExtra("extra_condition_temp_id", conditionTempId);
            intent.putExtra("extra_scene_id", model.getScene().getId());
            intent.putExtra("extra_timer_condition", condition);
            ActivityNavigator.startIntent(activity, intent, 0, false);
        } else if (condition.getEntityType() == 9) {
            // Type 9 sends every condition of the same device as one JSON list and passes no temp
            // id.
            List<SceneCondition> conditions = model.getConditionsByDevice(condition.getEntityId());
            Intent intent = new Intent(activity, FaceDetectActivity.class);
            intent.putExtra("devId", condition.getEntityId());
            intent.putExtra("extra_scene_id", model.getScene().getId());
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(conditions));
            ActivityNavigator.startIntent(activity, intent, 0, false);
        } else if (condition.getEntityType() == 11) {
            Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
            intent.putExtra("extra_scene_id", model.getScene().getId());
            intent.putExtra("devId", condition.getEntityId());
            intent.putExtra("extra_condition_temp_id", conditionTempId);
            intent.putExtra("extra_condtion_data", JSONObject.toJSONString(condition));
            ActivityNavigator.startIntent(activity, intent, 0, false);
        } else if (condition.getEntityType() == 7 || condition
                .getEntityType() == 1
                || condition.getEntityType() == 13) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
            if (deviceBean == null) {
                return;
            }
            Map<String, SchemaExt> schemaMap = CurrentHomeHolder.getSchemaExtMap(TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId()));
            // The percent and second-to-hour flags come from the device schema for the condition's
            // dp and reach only the operate-list page.
            boolean isRequestPercent = PercentUtils.isPercentInput(schemaMap, condition.getEntitySubIds());
            boolean isRequestPercent1 = PercentUtils.isPercent1Input(schemaMap, condition.getEntitySubIds());
            boolean isSecondToHour = CurrentHomeHolder.isSecondToHour(schemaMap, condition.getEntitySubIds());

            // A dp whose schema type is "value" opens the value-operator page; a missing schema
            // map or entry leaves isProperty false and selects the operate-list page.
            boolean isProperty = false;
            Map<String, SchemaBean> schemaExtMap = deviceBean.getSchemaMap();
            if (schemaExtMap != null) {
                SchemaBean schemaExt = schemaExtMap.get(condition.getEntitySubIds());
                if (schemaExt != null) {
                    isProperty = TextUtils.equals(schemaExt.getSchemaType(), "value");
                }
            }
            if (isProperty) {
                Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_is_edit", true);
                intent.putExtra("devId", condition.getEntityId());
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getScene().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(condition));
                ActivityNavigator.startIntent(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity, ConditionOperateListActivity.class);
                intent.putExtra("devId", condition.getEntityId());
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getScene().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(condition));
                intent.putExtra("extra_operate_percent", isRequestPercent);
                intent.putExtra("extra_operate_percent_1", isRequestPercent1);
                intent.putExtra("extra_operate_second_to_hour", isSecondToHour);
                ActivityNavigator.startIntent(activity, intent, 0, false);
            }
        } else if (condition.getEntityType() == 10) {
            // Type 10 only shows a warning; any type not handled above does nothing.
            ToastUtils.showWarning(activity, R.string.scene_android_not_support);
        }
    }

    /**
     * Open task look up and edit page
     *
     * @param task      the scene task
     * @param position  the position in list
     * @param taskTempId the temporary task id.
     */
    public void openTaskEditor(SceneTask task, int position, int taskTempId) {
        // Dispatches on the executor: rule tasks open pages with a scene picker, push and phone
        // tasks open the notification page, and delay, infrared and device or group actions each
        // open their own editor.
        String actionExecutor = task.getActionExecutor();
        model.getActionTasks();
        // Open smart sub scenes
        if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.startsWith("rule")) {
            List<SceneTask> allScenes = model.getSceneTasks();
            List<SceneTask> subScenes = new ArrayList<>();
            // "ruleTrigger" gathers every ruleTrigger task for the manual picker; any other rule
            // executor opens the smart picker with the ruleEnable and ruleDisable tasks.
            if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
                for (SceneTask mTask : allScenes) {
                    if (!TextUtils.isEmpty(mTask.getActionExecutor())
                            && mTask.getActionExecutor().equals("ruleTrigger")) {
                        subScenes.add(mTask);
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("entityId", task.getEntityId());
                data.put("scenes", subScenes);
                data.put("extra_scene_id", model.getScene().getId());
                MistPageOpener.open(ChooseManualActivity.class, activity, "scene_choose_manual.mist", data, "family");
            } else {
                for (SceneTask mTask : allScenes) {
                    if (!TextUtils.isEmpty(mTask.getActionExecutor()) &&
                            (mTask.getActionExecutor().equals("ruleEnable")
                                    || mTask.getActionExecutor().equals("ruleDisable"))) {
                        subScenes.add(mTask);
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("entityId", task.getEntityId());
                data.put("scenes", subScenes);
                data.put("extra_scene_id", model.getScene().getId());
                MistPageOpener.open(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", data, "family");
            }
            return;
        }
        // Edit notification (push/phone)
        if (TextUtils.equals(actionExecutor, "appPushTrigger")
                || TextUtils.equals(actionExecutor, "mobileVoiceSend")) {
            // The flags come from all tasks, not just the tapped one, so the page sees push and
            // phone choices together.
            Intent mIntent = new Intent(activity, PushOperatorActivity.class);
            List<SceneTask> tasks1 = model.getSceneTasks();
            for (SceneTask task1 : tasks1) {
                if (TextUtils.equals(task1.getActionExecutor(), "appPushTrigger")) {
                    mIntent.putExtra("isChoosePush", true);
                }
                if (TextUtils.equals(task1.getActionExecutor(), "mobileVoiceSend")) {
                    mIntent.putExtra("isChoosePhone", true);
                }
            }
            mIntent.putExtra("extra_scene_id", model.getScene().getId());
            ActivityNavigator.startIntent(activity, mIntent, 0, false);
            return;
        }
        if (TextUtils.equals(actionExecutor, "delay")) {
            Intent intent = new Intent(activity, DelayActivity.class);
            intent.putExtra("extra_scene_id", model.getScene().getId());
            intent.putExtra("extra_task_temp_id", taskTempId);
            ActivityNavigator.startIntent(activity, intent, 0, false);
        } else if (TextUtils.equals(actionExecutor, "irIssueVii")) {
            // The panel service may be absent, in which case nothing opens, though the device is
            // still looked up and cloned.
            AbsPanelCallerService panelCallerService = (AbsPanelCallerService) ServiceLocator.findService(AbsPanelCallerService.class.getName());
            String entityId = task.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (deviceBean != null) {
                // The JSON round trip builds a separate DeviceBean, so changing its UI below
                // leaves the cached bean unchanged.
                DeviceBean cloneBean = JSONObject.parseObject(JSONObject.toJSONString(deviceBean), DeviceBean.class);
                String uiid = task.getUiid();
                // Joins the uiid JSON's "id" and "android_online" with an underscore, e.g. "abc"
                // and "1.0" give "abc_1.0"; unparseable JSON or a non-string value is caught and
                // leaves the UI as it was.
                if (!TextUtils.isEmpty(uiid)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(uiid);
                        String id = (String) jsonObject.get("id");
                        String android_online = (String) jsonObject.get("android_online");
                        cloneBean.getProductBean().getUiInfo().setUi(id + "_" + android_online);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (panelCallerService != null) {
                    Bundle bundle = new Bundle();
                    Map<String, Object> extraProperty = task.getExtraProperty();
                    // Each extra property is copied into the bundle as a String, so its values are
                    // cast to String.
                    for (Map.Entry<String, Object> entry : extraProperty.entrySet()) {
                        bundle.putString(entry.getKey(), (String) entry.getValue());
                    }
                    bundle.putString("executorProperty", JSONObject.toJSONString(task.getExecutorProperty()));
                    bundle.putInt("taskPosition", taskTempId);
                    panelCallerService.goPanel(activity, cloneBean, null, bundle);
                }
            }
        } else {
            Intent intent = new Intent(activity, ActionCreateListActivity.class);
            intent.putExtra("devId", task.getEntityId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(task));
            intent.putExtra("extra_scene_id", model.getScene().getId());
            intent.putExtra("extra_task_temp_id", taskTempId);
            // Group tasks need an entity id that parses as a decimal long; Long.valueOf throws on
            // anything else.
            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                intent.putExtra("extra_group_id", Long.valueOf(task.getEntityId()));
                intent.putExtra("extra_is_group", true);
            }
            ActivityNavigator.startIntent(activity, intent, 0, false);
        }
    }

    /**
     * defaultBgList may still be null here; the page is started for a result with request code 0.
     */
    public void openCoverSettings() {
        Intent intent = new Intent(activity, CoverSettingActivity.class);
        intent.putExtra("defaultBg", defaultBgList);
        ActivityNavigator.startActivityForResult(activity, intent, 0, 0, false);
    }

    /**
     * The presenter flag is set before the value is forwarded, so isSceneChanged reports a change
     * even if the model does not record one.
     */
    public void setLocalLinkage(boolean isLocalLinkage) {
        modified = true;
        model.setLocalLinkage(isLocalLinkage);
    }

    /**
     * The model and the view get the same match type, and the presenter is marked dirty.
     */
    public void setConditionType(int conditionType) {
        modified = true;
        model.setMatchType(conditionType);
        view.updateConditionType(conditionType);
    }

    // abstract methods
    public abstract void initScene();

    // EventBus events
    @Override
    public void onEvent(SceneNameEvent event) {
        // The event's name is used as the device id when fetching conditions, and the result is
        // posted again through SceneEventDispatcher.
        String name = event.getName();
        List<SceneCondition> value = model.getConditionsByDevice(name);
        SceneEventDispatcher.postConditionsEvent(value);
    }

    @Override
    public void onEvent(SceneIndexEvent event) {
        // Marks both the presenter and the model dirty before redrawing conditions from the model.
        modified = true;
        model.markModified();
        view.updateConditionList(model.loadConditions());
    }

    @Override
    public void onEventMainThread(SceneCountEvent event) {
        // Delivered on the main thread because it updates the view; markFinished runs before the
        // task list is redrawn.
        modified = true;
        model.markModified();
        model.markFinished();
        view.updateTaskList(model.getActionTasks());
    }

    /**
     * Refresh the task list.
     *
     * @param event data bundle
     */
    @Override
    public void onEvent(TaskChangedEventModel event) {
        // Both task-change and task-reload events mark the scene dirty and redraw the action list
        // from the model.
        modified = true;
        List<SceneTask> tasks = model.getActionTasks();
        view.updateTaskList(tasks);
    }

    /**
     * Refresh the task list.
     *
     * @param event data bundle
     */
    @Override
    public void onEvent(TaskReloadEventModel event) {
        modified = true;
        List<SceneTask> tasks = model.getActionTasks();
        view.updateTaskList(tasks);
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs first, then the presenter leaves the event bus so no
        // handler reaches the finished view, then the model is torn down through the BaseModel
        // cast.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) model).onDestroy();
    }

    @Override
    public void onEvent(SceneModifyActionEventModel model) {
    }

    @Override
    public void onEventMainThread(ActionMapHolder event) {
        // event.getValues() must be non-null; events without a "cover" entry are ignored and do
        // not mark the scene dirty.
        Map<String, Object> data = event.getValues();
        String imageUri = (String) data.get("cover");
        if (imageUri != null) {
            modified = true;
            view.displaySceneImage(imageUri);
        }
    }

    @Override
    public void onEvent(SceneStepEvent event) {
        // Only tells the view to refresh its effective period; the period itself is not read here.
        modified = true;
        view.updateEffectivePeriod();
    }
}
