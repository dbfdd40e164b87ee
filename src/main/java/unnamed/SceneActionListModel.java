/*
 * Loads the functions a device or group can perform in a scene action and keeps them as wrappers
 * for later lookups. loadFunctionList asks the scene manager for the group or device list,
 * according to the mode fixed at construction. On success it rebuilds functionList and signals
 * 1201 on the handler; on failure it reports 1202 with the error. getActionList, getActionsById
 * and updateActionChooseKey then read or change that shared list, so they see the last successful
 * load.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class SceneActionListModel extends BaseModel implements IActionListModel {
    private SceneDataBusiness sceneDataBusiness;
    private List<FunctionListBeanWrapper> functionList;
    /**
     * Fixed for the object's life; decides which scene manager call loadFunctionList makes for the
     * given id.
     */
    private boolean isGroupMode;

    public SceneActionListModel(Context context, SafeHandler handler, boolean isGroupMode) {
        super(context, handler);
        this.functionList = new ArrayList<>();
        this.sceneDataBusiness = new SceneDataBusiness();
        this.isGroupMode = isGroupMode;
    }

    @Override
    public void onDestroy() {
        sceneDataBusiness.onDestroy();
    }

    @Override
    public void loadFunctionList(String id, SceneTask task) {
        if (isGroupMode) {
            ITuyaResultCallback<List<FunctionListBean>> callback = new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> result) {
                    handleFunctionList(result);
                }

                // Clears before filling, so a success replaces the old list and a failure leaves
                // the previous one intact. With a task, the wrappers are built from a one-element
                // task list; without one, from the functions alone. The message goes out only
                // after the list is filled, so code reacting to 1201 sees the new contents.
                private void handleFunctionList(List<FunctionListBean> result) {
                    functionList.clear();
                    List<SceneTask> sceneTaskList = new ArrayList<>();
                    if (task != null) {
                        sceneTaskList.add(task);
                        functionList.addAll(SceneDisplayHelper.buildWrappersWithTasks(result, sceneTaskList));
                    } else {
                        functionList.addAll(SceneDisplayHelper.buildWrappers(result));
                    }
                    mHandler.sendEmptyMessage(1201);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1202, errorCode, errorMessage);
                }
            };
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(id, callback);
        } else {
            ITuyaResultCallback<List<FunctionListBean>> callback = new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> result) {
                    handleFunctionList(result);
                }

                // Same rebuild as the group branch; only the scene manager call that feeds it
                // differs.
                private void handleFunctionList(List<FunctionListBean> result) {
                    functionList.clear();
                    List<SceneTask> sceneTaskList = new ArrayList<>();
                    if (task != null) {
                        sceneTaskList.add(task);
                        functionList.addAll(SceneDisplayHelper.buildWrappersWithTasks(result, sceneTaskList));
                    } else {
                        functionList.addAll(SceneDisplayHelper.buildWrappers(result));
                    }
                    mHandler.sendEmptyMessage(1201);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1202, errorCode, errorMessage);
                }
            };
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(id, callback);
        }
    }

    @Override
    public List<ActionBeanWrapper> getActionList() {
        // Returns a new list on each call, so callers may add or remove entries freely, but the
        // wrappers are the same objects held in functionList.
        List<ActionBeanWrapper> list = new ArrayList<>();
        list.addAll(functionList);
        return list;
    }

    @Override
    public List<ActionBeanWrapper> getActionsById(int id) {
        List<ActionBeanWrapper> list = new ArrayList<>();
        for (ActionBeanWrapper wrapper : functionList) {
            if (id == wrapper.getId()) {
                list.add(wrapper);
            }
        }
        return list;
    }

    @Override
    public boolean updateActionChooseKey(ActionBeanWrapper wrapper) {
        for (ActionBeanWrapper wrap : functionList) {
            if (wrapper.getId() == wrap.getId()) {
                wrap.setChooseKey(wrapper.getChooseKey());
                return true;
            }
        }
        return false;
    }
}
