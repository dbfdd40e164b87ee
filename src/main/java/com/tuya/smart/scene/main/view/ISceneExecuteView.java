package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The page that shows a scene running: each action with its progress.
 */
public interface ISceneExecuteView {
    void resetContentLayoutHeight(int height, int listHeight);

    void updateSceneName(String name);

    /**
     * Each call passes every action; the page redraws them all.
     */
    void updateSceneTaskList(List<SceneTaskWrapper> tasks);
}
