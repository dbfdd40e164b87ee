package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.LightOperateActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The function list of a device or group for a scene action: loads the functions, opens a function's value page,
 * keeps the values chosen there (SceneFunctionEvent) and makes the action of the chosen values.
 */
public abstract class FuncListBasePresenter extends BasePresenter {

    protected final Activity activity;
    protected final IFuncListView view;
    protected final boolean isGroup;
    protected final long groupId;
    protected final String devId;
    /** The dps an RN panel chose for the action (JSON), if it opened this page. */
    protected final String operateData;
    protected final String sceneId;
    protected final int taskTempId;
    protected final IOperateListModel model;
    protected final IActionListModel actionModel;

    public FuncListBasePresenter(Activity activity, IFuncListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        Intent intent = activity.getIntent();
        // Missing extras give false, group id 0, null strings and task id -1; -1 means no task is
        // being edited.
        isGroup = intent.getBooleanExtra("extra_is_group", false);
        groupId = intent.getLongExtra("extra_group_id", 0);
        devId = intent.getStringExtra("devId");
        operateData = intent.getStringExtra("operateData");
        sceneId = intent.getStringExtra("extra_scene_id");
        taskTempId = intent.getIntExtra("extra_task_temp_id", -1);
        model = new OperateListModel(activity, mHandler);
        actionModel = new SceneActionListModel(activity, mHandler, isGroup);
        // Registers for SceneFunctionEvent and SceneCodeEvent; it unregisters in onDestroy.
        TuyaSdk.getEventBus().register(this);
        SceneTask task = JSONObject.parseObject(intent.getStringExtra("extra_task_data"), SceneTask.class);
        // A group's functions are loaded by its id as text, a device's by its device id.
        actionModel.loadFunctionList(isGroup ? String.valueOf(groupId) : devId, task);
    }

    public abstract void saveOperate();

    public abstract void saveAllTasks();

    @Override
    public boolean handleMessage(Message msg) {
        // 1201, the functions are loaded and the menu is rebuilt; 1202, the loading failed and its
        // error shows as a toast.
        if (msg.what == 1201) {
            view.updateList(menus());
        } else if (msg.what == 1202) {
            view.showToast(((Result) msg.obj).getError());
        }
        return super.handleMessage(msg);
    }

    /** Opens the page that picks the function's value. */
    public void openFunction(ActionBeanWrapper function) {
        // Only a FunctionListBeanWrapper of type 2 goes to the light page.
        if (function instanceof FunctionListBeanWrapper && ((FunctionListBeanWrapper) function).getFunctionType() == 2) {
            openLight(function);
            return;
        }
        Intent intent = new Intent(activity, OperateListActivity.class);
        intent.putExtra("extra_operate_data", function);
        intent.putExtra("extra_scene_id", sceneId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    /**
     * A light's function (functionType 2) is set on the light page: the function's dps for a new action, or the
     * action being edited when it is this function's.
     */
    private void openLight(ActionBeanWrapper function) {
        Intent intent = new Intent(activity, LightOperateActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("devId", devId);
        if (isGroup) {
            intent.putExtra("extra_task_goup_id", String.valueOf(groupId));
        }
        // Editing, and this function has a chosen value: the light page gets the task being edited
        // instead of fresh dps.
        if (isTaskEdit() && function.getChooseKey() != null) {
            intent.putExtra("extra_task_data", activity.getIntent().getStringExtra("extra_task_data"));
            intent.putExtra("extra_task_temp_id", taskTempId);
        } else {
            // All wrappers with this function's id, as a function can span several dps, put into
            // an ArrayList for the intent.
            intent.putExtra("extra_operate_data", new ArrayList<>(actionModel.getActionsById(function.getId())));
        }
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    /** The light page saved its action: this page closes with the chooser pages. */
    public void onEvent(SceneCodeEvent event) {
        activity.finish();
    }

    /** A value was picked on the value page. */
    public void onEvent(SceneFunctionEvent event) {
        actionModel.updateActionChooseKey(event.getWrapper());
        view.updateList(menus());
    }

    /** The functions as menu entries: the name, the chosen value, the index as tag. */
    private List<MenuBean> menus() {
        List<MenuBean> menus = new ArrayList<>();
        List<ActionBeanWrapper> functions = actionModel.getActionList();
        for (int i = 0; i < functions.size(); i++) {
            // This relies on one function's dps lying next to each other in the list; otherwise a
            // function shows twice.
            if (i > 0 && functions.get(i).getId() == functions.get(i - 1).getId()) {
                continue; // the other dps of the same function
            }
            MenuBean menu = new MenuBean();
            menu.setTitle(functions.get(i).getName());
            menu.setSubTitle(valueText(functions.get(i)));
            // The tag is the index in the full list, not the menu position: ids [5, 5, 7] give
            // tags "0" and "2".
            menu.setTag(String.valueOf(i));
            menus.add(menu);
        }
        return menus;
    }

    /** A function was tapped: its value page opens. */
    public void onMenuClicked(Activity activity, MenuBean menu) {
        // The tag is read back as the index into the full list.
        openFunction(actionModel.getActionList().get(Integer.parseInt(menu.getTag())));
    }

    public boolean isTaskEdit() {
        return taskTempId > -1;
    }

    /** The action of the chosen values: the dps to set and how they show. */
    public List<SceneTask> getChosenTasks() {
        // A LinkedHashMap keeps the dps in list order.
        Map<String, Object> dps = new LinkedHashMap<>();
        Map<String, List<String>> display = new HashMap<>();
        for (ActionBeanWrapper function : actionModel.getActionList()) {
            if (function.getChooseKey() != null) {
                // The chosen value's text is stored on the function before its display map is
                // built.
                function.setChooseRangeValue(valueText(function));
                dps.putAll(SceneDisplayHelper.buildActionValueMap(function, function.getChooseKey()));
                display.putAll(SceneDisplayHelper.buildActionDisplayMap(activity, function, false, false, false, false));
            }
        }
        List<SceneTask> tasks = new ArrayList<>();
        // Nothing chosen gives an empty list and no task.
        if (dps.isEmpty()) {
            return tasks;
        }
        SceneTask task;
        if (isGroup) {
            task = new SceneTask();
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            task.setEntityId(String.valueOf(groupId));
            // A group missing from the cache gives a null name.
            task.setEntityName(group == null ? null : group.getName());
            // A group's dps are sent through "deviceGroupDpIssue"; a device's task comes from
            // createDpTask.
            task.setActionExecutor("deviceGroupDpIssue");
            task.setExecutorProperty(dps);
        } else {
            task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dps);
        }
        task.setActionDisplayNew(display);
        tasks.add(task);
        return tasks;
    }

    /** The chosen value as the function shows it. */
    public static String valueText(ActionBeanWrapper function) {
        Object key = function.getChooseKey();
        if (key == null) {
            return "";
        }
        // Range keys and values are parallel lists; keys are compared as text, so 1 and "1" match,
        // and an unlisted key shows as its own text.
        List<Object> keys = function.getRangeKeys();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            if (TextUtils.equals(String.valueOf(keys.get(i)), String.valueOf(key))) {
                return String.valueOf(function.getRangeValues().get(i));
            }
        }
        return String.valueOf(key);
    }

    /** Closes this page and the chooser pages that led to it. */
    public void finishPage() {
        // Every registered page hears the event and closes, this one too through
        // onEvent(SceneCodeEvent).
        SceneEventDispatcher.postCodeEvent();
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the ended page gets no more events.
        TuyaSdk.getEventBus().unregister(this);
        actionModel.onDestroy();
        model.onDestroy();
    }
}
