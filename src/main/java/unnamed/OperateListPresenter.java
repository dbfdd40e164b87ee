/*
 * Lets the user pick the value of a scene action or condition. The constructor's updateView reads
 * intent extras: with a passed ActionBeanWrapper the bean is edited in place and taskMode is
 * false. Without one, taskMode is true, a SceneTask is parsed from JSON and the model queries
 * device or group actions; the answer reaches handleMessage and then setupOperateView, which shows
 * a number picker or a choice list. The pick comes back through onConfirm or onItemClick. Under
 * taskMode these write through SceneManager; otherwise they post the edited bean as an event. The
 * submitted flag lets only the first of them run.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.SceneDeviceTaskBean;
import com.tuyasmart.stencil.bean.SceneDeviceTaskWapperBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateListPresenter extends BasePresenter {
    protected final Activity activity;
    protected IOperateListView view;
    protected IOperateListModel model;

    protected String deviceId;
    protected String taskGroupId;
    protected String sceneId;

    private SceneTask sceneTask;
    protected ActionBeanWrapper actionBean;
    protected SceneCondition condition;

    /**
     * Position of the edited entry in the scene, or -1 when the extra is absent; it is handed to
     * SceneManager and to the events posted after a save.
     */
    protected int tempId = -1;
    protected Object chooseKey;
    /**
     * True once setupNumPicker has run; passed to view.getChoose on submit.
     */
    protected boolean valueMode = false;
    protected String unit = "";
    protected boolean taskMode = false;

    /**
     * These four flags come from intent extras in updateView, are exposed through getters and are
     * forwarded to SceneDisplayHelper when a value is described or saved.
     */
    protected boolean percent = false;
    protected boolean percentOne = false;
    protected boolean secondToHour = false;
    protected boolean secondToHourOne = false;

    /**
     * Set by the first onConfirm or onItemClick and never cleared here, so later submissions on
     * the same presenter do nothing.
     */
    private boolean submitted = false;

    public OperateListPresenter(Activity activity, IOperateListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // The model reports through mHandler, so its answers arrive in handleMessage; the model
        // has to exist before updateView runs, because updateView may call it.
        model = new OperateListModel(this.activity, mHandler);
        updateView();
    }

    /**
     * Returns taskMode, which is true when the screen was opened without an ActionBeanWrapper.
     */
    public boolean saveTask() {
        return taskMode;
    }

    protected void updateView() {
        actionBean = (ActionBeanWrapper) activity.getIntent().getSerializableExtra("extra_operate_data");
        percent = activity.getIntent().getBooleanExtra("extra_operate_percent", false);
        percentOne = activity.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        secondToHour = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        secondToHourOne = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour_1", false);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // Without a wrapper the action list must be fetched; the parsed sceneTask is filled in
        // later by saveDeviceTask.
        if (actionBean == null) {
            taskMode = true;
            //设备或设备组
            deviceId = activity.getIntent().getStringExtra("devId");

            taskGroupId = activity.getIntent().getStringExtra("extra_task_goup_id");
            String sceneTaskJsonData = activity.getIntent().getStringExtra("extra_task_data");
            tempId = activity.getIntent().getIntExtra("extra_task_temp_id", -1);
            sceneTask = JSONObject.parseObject(sceneTaskJsonData, SceneTask.class);
            // An empty or absent group id queries the single device; any other value queries the
            // group.
            if (TextUtils.isEmpty(taskGroupId)) {
                model.queryDeviceAction(deviceId, sceneTask);
            } else {
                //设备组
                model.queryGroupAction(taskGroupId, sceneTask);
            }
        } else {
            taskMode = false;
            chooseKey = actionBean.getChooseKey();
        }
    }

    public boolean isPercent() {
        return percent;
    }

    public boolean isPercentOne() {
        return percentOne;
    }

    public boolean isSecondToHour() {
        return secondToHour;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 30001:
                Result result = (Result) msg.obj;
                List<ActionBeanWrapper> actionList = (List<ActionBeanWrapper>) result.getObj();
                // Only the first wrapper of the result is used; get(0) runs before the null check,
                // so the list needs at least one element.
                actionBean = actionList.get(0);
                if (actionBean != null) {
                    chooseKey = actionBean.getChooseKey();
                    setupOperateView();
                }
                break;

            case 30002:
                Result failResult = (Result) msg.obj;
                // Code 30002 carries the failing Result, and its error text is shown as a toast.
                ToastUtils.showToast(activity, failResult.error);
                break;

            case 30003:
                view.showDpChanged();
                break;
        }
        // Every message, whether handled or not, is passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public String getUnit() {
        return unit;
    }

    public void setupOperateView() {
        //根据参数类型构造UI
        boolean isValueMode = actionBean.getType() != null && actionBean.getType().equals("value");
        // A null type, or any type other than "value", falls through to the choice list.
        if (isValueMode) {
            setupNumPicker();
        } else {
            hideFinishMenuItem();
            buildChooseList();
        }
        view.setBarTitle(actionBean.getName());
    }

    protected void hideFinishMenuItem() {
        view.hideFinishMenu();
    }

    /**
     * Builds one item per range value. For a ConditionBeanWrapper whose extra info has calType
     * "duration", it also builds one virtual duration item per value and appends them after all
     * the plain items. Example: values on and off give on, off, on:<duration label>, off:<duration
     * label>.
     */
    protected void buildChooseList() {
        List<String> rangeMentions = actionBean.getRangeValues();
        List<Object> rangeKeys = actionBean.getRangeKeys();
        List<OperateBean> beanList = new ArrayList<>();
        List<OperateBean> durationList = null;
        ConditionExtraInfoBean conditionExtraInfoBean = null;
        int entityType = -1;
        boolean isCondition = actionBean instanceof ConditionBeanWrapper;
        if (isCondition) {
            conditionExtraInfoBean = ((ConditionBeanWrapper) actionBean).getExtraInfo();
            if (conditionExtraInfoBean != null && TextUtils.equals(conditionExtraInfoBean.getCalType(), "duration")) {
                durationList = new ArrayList<>();
            }
            if (condition != null) {
                entityType = condition.getEntityType();
            }
        }
        // rangeKeys is indexed alongside rangeMentions, so it must hold at least as many entries.
        int l = rangeMentions.size();
        for (int i = 0; i < l; i++) {
            OperateBean operateBean = new OperateBean();
            //duration OperateBean
            OperateBean durationBean = new OperateBean();
            durationBean.setVirtualOperate(true);
            operateBean.setTitle(rangeMentions.get(i));

            String durationTitle = rangeMentions.get(i) + ":" + activity.getString(R.string.ty_scene_dp_duration);
            durationBean.setTitle(durationTitle);

            Object key = rangeKeys.get(i);
            operateBean.setKey(key);
            durationBean.setKey(key);
            // Keys are compared as strings, so a chooseKey of Integer 1 matches a range key of
            // "1".
            if (String.valueOf(actionBean.getChooseKey()).equals(String.valueOf(key))) {
                //dp，且修改是，设置标准参数
                if (conditionExtraInfoBean != null && 13 == entityType) {
                    // entityType stays -1 unless condition is set, so the duration item is chosen
                    // only when an existing condition has entity type 13 and extra info exists;
                    // that item's value shows the formatted timeWindow.
                    durationBean.setChoose(true);
                    operateBean.setChoose(false);

                    long time = conditionExtraInfoBean.getTimeWindow();
                    durationBean.setVirtualValue(DurationFormatter.formatDuration(activity, (int) time));

                } else {
                    operateBean.setChoose(true);
                    durationBean.setChoose(false);
                }
            } else {
                operateBean.setChoose(false);
                durationBean.setChoose(false);
            }
            beanList.add(operateBean);

            if (durationList != null) {
                durationList.add(durationBean);
            }
        }
        //设备场景
        if (durationList != null) {
            beanList.addAll(durationList);
        }
        view.showChooseList(beanList);
    }

    protected void setupNumPicker() {
        valueMode = true;
        ValueSchemaBean valueSchemaData = actionBean.getValueSceheamData();

        // With no key yet, the picker starts at the schema minimum, and the wrapper keeps that
        // minimum as its key.
        if (actionBean.getChooseKey() == null) {
            //设置默认值
            actionBean.setChooseKey(valueSchemaData.getMin());
        }
        // The key must read as an integer: 25 or "25" give 25, while "2.5" throws
        // NumberFormatException.
        int chooseValue = Integer.parseInt(String.valueOf(actionBean.getChooseKey()));
        view.showNumPicker(valueSchemaData.getMax(), valueSchemaData.getMin(), valueSchemaData.getStep(), valueSchemaData.getScale());
        view.setNumPikerDefaultValue(chooseValue);
        unit = valueSchemaData.getUnit();
    }

    /**
     * Routes the first submission. Under taskMode, a ConditionOperatePresenter saves an
     * entity-type-3 condition through saveConditionValue and any other condition through
     * saveDpCondition, while this class saves a device task. Outside taskMode the edited wrapper
     * is posted back. Unlike onItemClick, this method does not finish the activity.
     */
    public void onConfirm() {
        if (submitted) {
            return;
        }
        submitted = true;
        Object currentValue = view.getChoose(valueMode);
        actionBean.setChooseKey(currentValue);

        if (taskMode) {
            if (this instanceof ConditionOperatePresenter) {
                if (((ConditionBeanWrapper) actionBean).getEntityType() == 3) {
                    saveConditionValue();
                } else {
                    saveDpCondition();
                }
            } else {
                saveDeviceTask();
            }
        } else {
            // Outside taskMode, a presenter that is not a ConditionOperatePresenter must hold a
            // FunctionListBeanWrapper, or the cast in the else branch throws ClassCastException.
            if (this instanceof ConditionOperatePresenter) {
                EventSender.modifySceneTaskAction(actionBean);
            } else {
                //对于任务，则需要进行任务更新
                FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) actionBean;
                SceneEventDispatcher.postFunctionEvent(functionListBeanWrapper);
            }
        }
    }

    public void onItemClick(OperateBean operateBean) {
        if (submitted) {
            return;
        }
        submitted = true;
        Object currentValue = view.getChoose(valueMode);
        // Picking the value that is already chosen clears it: with chooseKey "1" and a pick of 1
        // the key becomes null, and saveDeviceTask then finds no value and saves nothing.
        if (currentValue != null && actionBean.getChooseKey() != null && TextUtils.equals(String.valueOf(currentValue), String.valueOf(actionBean.getChooseKey()))) {
            actionBean.setChooseKey(null);
        } else {
            actionBean.setChooseKey(currentValue);
        }
        // Unlike onConfirm there is no condition branch here; under taskMode a device task is
        // always saved.
        if (taskMode) {
            saveDeviceTask();
        } else {
            //对于任务，则需要进行任务更新
            FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) actionBean;
            SceneEventDispatcher.postFunctionEvent(functionListBeanWrapper);
        }
        view.finishActivity();
    }

    /**
     * Saves a condition of entity type 3 using the "$" value prefix; a null chooseKey returns
     * before anything changes.
     */
    public void saveConditionValue() {
        ConditionBeanWrapper conditionBean = (ConditionBeanWrapper) actionBean;
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        List<Object> expr = new ArrayList<>();
        boolean errorPick = false;
        Object currentValue = conditionBean.getChooseKey();
        if (currentValue == null) {
            errorPick = true;
        }
        String entitySubIds = null;
        String entityId = "";
        String exprDisplay = "";
        String entityName = null;
        String iconUrl = "";
        if (!errorPick) {
            entitySubIds = conditionBean.getEntitySubId();
            entityId = conditionBean.getEntityId();
            //触发条件的值
            conditionExtraInfoBean = SceneDisplayHelper.buildConditionExtraInfo(conditionBean, percent, percentOne, currentValue, entitySubIds);
            exprDisplay = conditionBean.getName() + ":" + SceneDisplayHelper.describeCondition(conditionBean, percent, percentOne);

            expr = SceneDisplayHelper.buildConditionValues(conditionBean, currentValue, "$", entitySubIds);
            entityName = conditionBean.getEntityName();
            iconUrl = conditionBean.getIconUrl();
        }

        if (errorPick) {
            return;
        }
        //保存条件
        if (condition != null) {
            // These updates run only when condition is set; saveCondition and the index event
            // below still run when condition is null.
            condition.setEntityId(entityId);
            condition.setExpr(expr);
            condition.setEntityName(entityName);
            condition.setEntitySubIds(entitySubIds);
            condition.setEntityType(3);
            condition.setExtraInfo(conditionExtraInfoBean);
            condition.setExprDisplay(exprDisplay);
            condition.setIconUrl(iconUrl);
        }
        SceneManager.getInstance().saveCondition(sceneId, condition, tempId);
        SceneEventDispatcher.postIndexEvent(tempId);
    }

    /**
     * Saves a data-point condition: the dp id becomes the sub id, deviceId becomes the entity id,
     * and values use the "$dp" prefix. A null chooseKey returns without saving.
     */
    public void saveDpCondition() {
        ConditionBeanWrapper conditionBean = (ConditionBeanWrapper) actionBean;
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        List<Object> expr = new ArrayList<>();
        boolean errorPick = false;
        Object currentValue = conditionBean.getChooseKey();
        if (currentValue == null) {
            errorPick = true;
        }
        String entitySubIds = null;
        String exprDisplay = "";
        String iconUrl = "";
        if (!errorPick) {
            entitySubIds = String.valueOf(conditionBean.getDpId());
            conditionExtraInfoBean = SceneDisplayHelper.buildConditionExtraInfo(conditionBean, percent, percentOne, currentValue, entitySubIds);

            // A "raw" type shows only the name, with no value description.
            if (TextUtils.equals(conditionBean.getType(), "raw")) {
                exprDisplay = conditionBean.getName();
            } else {
                exprDisplay = conditionBean.getName() + ":" + SceneDisplayHelper.describeCondition(conditionBean, percent, percentOne);
            }

            expr = SceneDisplayHelper.buildConditionValues(conditionBean, currentValue, "$dp", entitySubIds);
            iconUrl = conditionBean.getIconUrl();
        }
        if (errorPick) {
            return;
        }
        //保存条件
        if (condition != null) {
            condition.setIconUrl(iconUrl);
            condition.setEntityId(deviceId);
            condition.setExpr(expr);
            condition.setEntitySubIds(entitySubIds);
            // An entity type of 0 is stored as 1; any other value, such as 7, is kept.
            condition.setEntityType(conditionBean.getEntityType() == 0 ? 1 : conditionBean.getEntityType());
            if (conditionExtraInfoBean != null) {
                condition.setExtraInfo(conditionExtraInfoBean);
            }
            condition.setExprDisplay(exprDisplay);
        }
        SceneManager.getInstance().saveCondition(sceneId, condition, tempId);
        SceneEventDispatcher.postIndexEvent(tempId);
    }

    /**
     * Fills sceneTask from the chosen value and hands it to SceneManager. It returns early when
     * there is no value or the helper builds an empty executor map, so the scene keeps its old
     * action.
     */
    public void saveDeviceTask() {
        Map<String, Object> executorProperty = new HashMap<>();
        Map showMap = new HashMap<>();
        // sceneTask is set only on the taskMode path of updateView, and both callers here invoke
        // this method only under taskMode.
        Map<String, Object> extrProperty = sceneTask.getExtraProperty();
        if (extrProperty == null) {
            extrProperty = new HashMap<>();
        }
        String title = "";
        Object currentValue = actionBean.getChooseKey();
        if (currentValue != null) {
            //找到控制的值
            executorProperty = SceneDisplayHelper.buildActionValueMap(actionBean, currentValue);

            title = SceneDisplayHelper.buildActionDisplayString(activity, actionBean, percent, percentOne, secondToHour);
            showMap = SceneDisplayHelper.buildActionDisplayMap(activity, actionBean, percent, percentOne, secondToHour, secondToHourOne);
            extrProperty = SceneDisplayHelper.applyActionValues(actionBean, percent, percentOne, secondToHour, secondToHourOne, extrProperty);
        }
        if (executorProperty.isEmpty()) {
            return;
        }
        SceneDeviceTaskWapperBean beanWapper = new SceneDeviceTaskWapperBean();
        SceneDeviceTaskBean task = buildDeviceTask(title);
        beanWapper.setDeviceTaskBean(task);
        //更新
        if (TextUtils.equals(sceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
            String groupId = sceneTask.getEntityId();
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
            if (!TextUtils.isEmpty(groupBean.getName())) {
                beanWapper.getDeviceTaskBean().setTitle(groupBean.getName());
            }
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                beanWapper.getDeviceTaskBean().setIconUrl(groupBean.getIconUrl());
            }
        }
        beanWapper.setTempId(tempId);
        sceneTask.setExtraProperty(extrProperty);
        sceneTask.setExecutorProperty(executorProperty);
        sceneTask.setActionDisplayNew(showMap);

        beanWapper.setTask(sceneTask);
        // SceneManager receives the task with sceneId and tempId, and the count event follows for
        // the same tempId.
        SceneManager.getInstance().replaceAction(sceneId, sceneTask, tempId);
        SceneEventDispatcher.postCountEvent(tempId);
    }

    /**
     * Builds the display bean for deviceId; an unknown device gives an empty bean. Status text is
     * set only for an offline device, checked through DeviceOnlineUtils for BLE mesh devices and
     * through getIsOnline otherwise.
     */
    protected SceneDeviceTaskBean buildDeviceTask(String title) {
        SceneDeviceTaskBean bean = new SceneDeviceTaskBean();
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (null != devBean) {
            bean.setDevId(deviceId);
            bean.setTitle(devBean.getName());
            bean.setSubTitle(title);
            bean.setIconUrl(devBean.getIconUrl());

            if (devBean.isBleMesh()) {
                if (!DeviceOnlineUtils.isDeviceOnline(devBean)) {
                    bean.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!devBean.getIsOnline()) {
                    bean.setStatus(activity.getString(com.tuyasmart.stencil.R.string.ty_smart_scene_device_offline));
                }
            }
        }
        return bean;
    }

    public boolean isValueMode() {
        return valueMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // No-op by default.
    public void onCancel() {
    }

    /** Opens the place chooser of a weather condition; an action has no place. */
    public void openLocationChooser() {
    }
}
