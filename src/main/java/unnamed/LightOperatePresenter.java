/*
 * Drives a light setting screen for a scene action, covering brightness, two color formats and
 * color temperature. For a new action the constructor takes a function list from the intent. When
 * there is none, it parses an existing task from the intent and asks the model to load its
 * functions, whose result comes back through handleMessage. updateView pushes each editable
 * function's range and value to the view. saveTask reads the view's values back into a device or
 * group task, adds or replaces it in the scene, posts count and code events and finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.view.ILIghtView;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des : 灯光操作展示页面
 */
public class LightOperatePresenter extends BasePresenter {

    private List<FunctionListBeanWrapper> operateData = new ArrayList<>();
    private Activity activity;

    protected IOperateListModel model;
    /**
     * Filled only for new actions, with each function's chosen key.
     */
    protected List<Object> chosenKeys = new ArrayList<>();
    protected String devId;
    protected long groupId;
    protected String sceneId;
    protected boolean isTaskEdit = false;
    protected int taskTempId;
    private ILIghtView view;
    private SceneTask task;

    public LightOperatePresenter(Activity activity, ILIghtView view) {
        this.activity = activity;
        this.view = view;
        model = new OperateListModel(activity, mHandler);
        operateData = (List<FunctionListBeanWrapper>) activity.getIntent().getSerializableExtra("extra_operate_data");
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        devId = activity.getIntent().getStringExtra("devId");
        String goupId = activity.getIntent().getStringExtra("extra_task_goup_id");
        // An empty group id becomes 0, which together with an empty devId decides group versus
        // device handling.
        groupId = TextUtils.isEmpty(goupId) ? 0L : Long.parseLong(goupId);
        // No function list in the intent means edit mode: the task to edit comes as JSON, along
        // with its position in the scene.
        if (operateData == null) {
            isTaskEdit = true;
            String taskData = activity.getIntent().getStringExtra("extra_task_data");
            taskTempId = activity.getIntent().getIntExtra("extra_task_temp_id", 0);
            task = JSONObject.parseObject(taskData, SceneTask.class);
            // A positive group id or a missing device id selects the group query; saveTask applies
            // the same test to choose the group executor.
            if (groupId > 0 || TextUtils.isEmpty(devId)) {
                model.queryGroupAction(String.valueOf(groupId), task);
            } else {
                model.queryDeviceAction(devId, task);
            }
        } else {
            isTaskEdit = false;
            for (FunctionListBeanWrapper bean : operateData) {
                chosenKeys.add(bean.getChooseKey());
            }
            updateView();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 30001:
                Result result = (Result) msg.obj;
                // updateView needs at least one entry here, since it reads the first item's name
                // for the title.
                operateData = (List<FunctionListBeanWrapper>) result.getObj();
                updateView();
                break;

            case 30002:
                Result result1 = (Result) msg.obj;
                ToastUtils.showToast(activity, result1.error);

            default:
        }
        return super.handleMessage(msg);
    }

    private void updateView() {
        view.setTitleString(operateData.get(0).getName());
        // These starting values stay in use if no bright entry changes them, and they are also
        // passed to showColor.
        int max = 255;
        int brightness = 27;
        for (FunctionListBeanWrapper bean : operateData) {
            if (bean.isEditable() == false) {
                continue;
            }
            String type = bean.getValueType();
            if (type.equals("bright")) {
                if (bean.getValueSceheamData() != null) {
                    int schemaMax = bean.getValueSceheamData().getMax();
                    int min = bean.getValueSceheamData().getMin();
                    // 最大值为0时沿用之前的最大值
                    if (schemaMax != 0) {
                        max = schemaMax;
                    }
                    // New actions show this derived value as current; in edit mode the saved key
                    // is shown instead, with the derived value as the third argument.
                    brightness = PercentUtils.valueFromPercent(1, min, max);
                    if (isTaskEdit) {
                        view.showBrightness((int) bean.getChooseKey(), max, brightness);
                    } else {
                        view.showBrightness(brightness, max, brightness);
                    }
                    continue;
                } else {
                    // A bright entry with no schema ends the loop, so entries after it are not
                    // shown.
                    break;
                }

            } else if (type.equals("color1")) {
                float[] hsvValue = new float[3];
                if (isTaskEdit) {
                    // A saved color that fails to parse shows an error toast and leaves the array
                    // at zeros.
                    float[] hsv = ColorTempUtils.parseColorParts((String) bean.getChooseKey());
                    if (hsv == null) {
                        ToastUtils.showToast(activity, R.string.scene_data_is_error);
                    } else {
                        hsvValue = hsv;
                    }
                } else {
                    // New actions start at red.
                    Color.colorToHSV(Color.RED, hsvValue);
                }

                // The second limits use max and brightness as set so far in the loop, so their
                // values depend on whether a bright entry came earlier.
                view.showColor(hsvValue, new int[]{255, max}, new int[]{0, brightness});
            } else if (type.equals("color2")) {
                float[] hsvValue = new float[3];
                if (isTaskEdit) {
                    hsvValue = ColorTempUtils.parseHsvHex((String) bean.getChooseKey());
                } else {
                    Color.colorToHSV(Color.RED, hsvValue);
                }

                // color2 uses fixed 1000 limits and zero lower bounds.
                view.showColor(hsvValue, new int[]{1000, 1000}, new int[]{0, 0});
            } else if (type.equals("light_temp")) {
                if (bean.getValueSceheamData() != null) {
                    int tempMax = bean.getValueSceheamData().getMax();
                    int min = bean.getValueSceheamData().getMin();
                    if (isTaskEdit) {
                        // Arguments are current value, schema max and schema min; new actions
                        // start at the schema min.
                        view.showTemp((int) bean.getChooseKey(), tempMax, min);
                    } else {
                        view.showTemp(min, tempMax, min);
                    }
                } else {
                    break;
                }
            }
        }
    }

    public void saveTask() {
        // Nothing is saved if the function list was never loaded.
        if (operateData == null || operateData.isEmpty()) {
            return;
        }
        SceneTask task = new SceneTask();
        if (isTaskEdit) {
            // Reusing the parsed task's id keeps the edited action's identity.
            task.setId(this.task.getId());
        }
        if (groupId > 0 || TextUtils.isEmpty(devId)) {
            GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            task.setActionExecutor("deviceGroupDpIssue");
            task.setEntityId(String.valueOf(groupId));
            task.setEntityName(bean.getName());
        } else {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            task.setActionExecutor("dpIssue");
            task.setEntityId(devId);
            task.setEntityName(bean.getName());
        }
        Map extraProperty = new HashMap<String, Object>();
        // rgba comes from the view's point color; functionCode is overwritten by each color or
        // bright entry, so the last such entry in the list wins.
        extraProperty.put("rgba", ColorTempUtils.hsvToHex(view.getPointHSV()));
        Map executeProperty = new HashMap<>();
        for (FunctionListBeanWrapper wrapper : operateData) {
            if (wrapper.getValueType().equals("color1")) {
                extraProperty.put("functionCode", "color_light");
                executeProperty.put(String.valueOf(wrapper.getDpId()), ColorTempUtils.buildColorData(view.getPointHSV(), view.getValueHSV()));
            } else if (wrapper.getValueType().equals("color2")) {
                extraProperty.put("functionCode", "color_light");
                executeProperty.put(String.valueOf(wrapper.getDpId()), ColorTempUtils.toHexShorts(view.getValueHSV()));
            } else if (wrapper.getValueType().equals("bright")) {
                extraProperty.put("functionCode", "white_light");
                executeProperty.put(String.valueOf(wrapper.getDpId()), view.getBrightness());
            } else if (wrapper.getValueType().equals("light_temp")) {
                executeProperty.put(String.valueOf(wrapper.getDpId()), view.getTemp());
            } else {
                // Other functions are written only when not editable, using their default value;
                // editable ones of other types are left out.
                if (wrapper.isEditable() == false) {
                    executeProperty.put(String.valueOf(wrapper.getDpId()), wrapper.getDefaultValue());
                }
            }
        }
        task.setExecutorProperty(executeProperty);
        task.setExtraProperty(extraProperty);
        if (isTaskEdit) {
            // Edits replace the action at taskTempId, which is 0 when the intent holds no
            // position.
            SceneManager.getInstance().replaceAction(sceneId, task, taskTempId);
        } else {
            SceneManager.getInstance().addAction(sceneId, task);
        }

        SceneEventDispatcher.postCountEvent(-1);
        SceneEventDispatcher.postCodeEvent();
        activity.finish();
    }
}
