/*
 * Loads what is needed to edit an existing scene action or condition and reports it through the
 * model's handler. For an action it asks the SDK's scene manager for the device's or group's
 * function list and sends the functions matched to the task as 30001, or the SDK error as 30002.
 * For a condition it runs a short-lived ConditionListModel whose handler forwards the list to
 * answer. answer picks the entry matching the condition and fills in its chosen values (40001), or
 * reports 40002. saveOperateData turns an RN panel's dps JSON into a task added to the current
 * scene.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The value of an existing action or condition being edited: the action's function with its chosen value (message
 * 30001, error 30002), the condition with its chosen value (40001, error 40002).
 */
public class OperateListModel extends BaseModel implements IOperateListModel {

    public OperateListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * One callback builder serves both the device and the group query. The task is captured so the
     * returned functions can be matched against it.
     */
    private ITuyaResultCallback<List<FunctionListBean>> actions(final SceneTask task) {
        return new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onSuccess(List<FunctionListBean> result) {
                List<FunctionListBeanWrapper> wrappers = SceneDisplayHelper.buildMatchedWrappers(result, task);
                resultSuccess(30001, new ArrayList<>(wrappers));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(30002, errorCode, errorMessage);
            }
        };
    }

    @Override
    public void queryDeviceAction(String devId, SceneTask task) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(devId, actions(task));
    }

    @Override
    public void queryGroupAction(String groupId, SceneTask task) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(groupId, actions(task));
    }

    @Override
    public void loadCondition(final SceneCondition condition) {
        // Each call makes a new ConditionListModel with its own main-looper handler. Message 2
        // counts as success, with the wrapper list in Result.getObj. Any other code passes null
        // on, which answer turns into error 40002.
        final ConditionListModel conditions = new ConditionListModel(mContext, new SafeHandler(android.os.Looper.getMainLooper(),
                msg -> {
                    answer(msg.what == 2 ? (List<ConditionBeanWrapper>) ((com.tuya.smart.android.mvp.bean.Result) msg.obj).getObj()
                            : null, condition);
                    return true;
                }));
        // The list requested here is the one loadWeather builds. loadDeviceCondition asks for the
        // device's list instead, through the same answer path.
        conditions.loadWeather();
    }

    @Override
    public void loadDeviceCondition(final SceneCondition condition, String devId) {
        final ConditionListModel conditions = new ConditionListModel(mContext, new SafeHandler(android.os.Looper.getMainLooper(),
                msg -> {
                    answer(msg.what == 2 ? (List<ConditionBeanWrapper>) ((com.tuya.smart.android.mvp.bean.Result) msg.obj).getObj()
                            : null, condition);
                    return true;
                }));
        conditions.loadDevice(devId);
    }

    /** The condition's entry of the list, with the value and operator of the condition's expression. */
    private void answer(List<ConditionBeanWrapper> list, SceneCondition condition) {
        if (list != null) {
            for (ConditionBeanWrapper wrapper : list) {
                // Entries are matched by sub-id with TextUtils.equals, so two nulls also match.
                // The first match wins and ends the search.
                if (TextUtils.equals(wrapper.getEntitySubId(), condition.getEntitySubIds())) {
                    wrapper.setEntityId(condition.getEntityId());
                    wrapper.setEntityName(condition.getEntityName());
                    List<Object> expr = condition.getExpr();
                    // The expression is read as a nested list. For an expr of [[x, "<", 20]],
                    // operator "<" and value 20 are set. A first element that is not a list, or
                    // has fewer than three items, leaves the wrapper's choice as it was.
                    if (expr != null && !expr.isEmpty() && expr.get(0) instanceof List) {
                        List<Object> body = (List<Object>) expr.get(0);
                        if (body.size() > 2) {
                            wrapper.setChoosedOperator(String.valueOf(body.get(1)));
                            wrapper.setChooseKey(body.get(2));
                        }
                    }
                    // Extra info is copied only when the condition has some, so otherwise the
                    // wrapper keeps its own.
                    if (condition.getExtraInfo() != null) {
                        wrapper.setExtraInfo(condition.getExtraInfo());
                    }
                    resultSuccess(40001, wrapper);
                    return;
                }
            }
        }
        // Reached when the list is null (the load failed) or no entry matched.
        resultError(40002, "CONDITION_NOT_FOUND", mContext.getString(com.tuya.smart.scene.R.string.scene_data_is_error));
    }

    /** An action an RN panel chose: the dps (JSON) for the device or group. */
    @Override
    public void saveOperateData(String id, String data) {
        // fastjson's parseObject returns a JSONObject, which is a Map, so the dps keys and values
        // pass straight to createDpTask.
        Map<String, Object> dps = JSON.parseObject(data);
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(id, dps);
        // The task is added to the scene currently held by SceneManager, and a count event of -1
        // is then posted through SceneEventDispatcher.
        SceneManager.getInstance().addAction(SceneManager.getInstance().getCurrentScene().getId(), task);
        SceneEventDispatcher.postCountEvent(-1);
    }
}
