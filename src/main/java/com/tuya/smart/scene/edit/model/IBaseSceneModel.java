/*
 * The presenters' view of the scene being built. It lets them read and change its tasks,
 * conditions, match type and top flag, and track whether it was modified or finished. It covers
 * creating, updating or deleting the scene through createScene2, updateScene and deleteScene2. It
 * also stages the added and removed Zigbee local-scene tasks and sends or retries them.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The model of the scene being created or edited: its actions, conditions, match type, top flag, the Zigbee gateway's
 * local scene, and saving or deleting it.
 */
public interface IBaseSceneModel {
    boolean supportsLocalScene();

    void markFinished();

    boolean isFinished();

    List<SceneTask> getSceneTasks();

    void saveTaskChange(SceneTask task, int position);

    String getBackground();

    void deleteScene2();

    String getSceneName();

    void createScene2(SmartSceneBean scene);

    void updateScene(SmartSceneBean smartSceneBean);

    List<SceneTask> getActionTasks();

    void removeCondition(SceneCondition condition, int position);

    void markModified();

    List<SceneCondition> getConditions2();

    List<SceneCondition> getConditionsByDevice(String devId);

    SmartSceneBean getScene();

    List<SceneCondition> loadConditions();

    boolean isModified();

    boolean isTop();

    void setTop(boolean isTop);

    int getMatchType();

    /**
     * The editor shows 2 as all-match and every other value as any-match.
     */
    void setMatchType(int type);

    List<SceneTask> getOriginalTasks();

    /**
     * Takes the added and the removed tasks as separate lists.
     */
    void applyLocalTasks(List<SceneTask> addedTasks, List<SceneTask> removedTasks);

    void sendLocalTasks(List<SceneTask> removedTasks);

    void retrySendTasks(int code);

    void setLocalLinkage(boolean localLinkage);

    void onDestroy();
}
