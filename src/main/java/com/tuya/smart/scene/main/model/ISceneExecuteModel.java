package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * A running scene's actions: which are done, which wait behind a delay, which timed out.
 */
public interface ISceneExecuteModel {
    List<SceneTaskWrapper> getTaskWrappers();

    /**
     * The delays of the delayed actions.
     */
    List<Integer> getDelayTimes();

    List<SceneTaskWrapper> getDelayWrappers();

    boolean hasTimedOutTasks();

    /**
     * devId limits the check to one device's actions.
     */
    boolean hasTimedOutTask(String devId);

    String getSceneName();

    /**
     * For a wrapper whose delay has run out.
     */
    void markDelayFinished(SceneTaskWrapper wrapper);

    void onDestroy();
}
