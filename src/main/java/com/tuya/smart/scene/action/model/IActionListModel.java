package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.List;

/**
 * The functions of a device or group that a scene action can set.
 */
public interface IActionListModel {
    /**
     * Loads the functions of the device or group with this id. The task is the action being
     * edited.
     */
    void loadFunctionList(String id, SceneTask task);

    List<ActionBeanWrapper> getActionList();

    List<ActionBeanWrapper> getActionsById(int id);

    boolean updateActionChooseKey(ActionBeanWrapper wrapper);

    void onDestroy();
}
