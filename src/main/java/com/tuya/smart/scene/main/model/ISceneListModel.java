/*
 * Declares the model behind the scene list. It covers loading cover backgrounds, fetching the
 * current family, the scenes in a map, and finding a menu entry's scene and status. It runs a
 * scene by menu entry, by local task list, by cache key and id, or online by pid and scene id. It
 * also updates or enables a scene, reports loading and releases itself.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scene list's model: the current home's scenes, running and enabling them.
 */
public interface ISceneListModel {
    void loadSceneBackgrounds();

    ArrayList<String> getSceneBackgrounds();

    void requestCurrentFamily();

    Map<String, SmartSceneBean> getSceneMap();

    SmartSceneBean findScene(SceneMenuBean bean);

    int getSceneStatus(SceneMenuBean bean);

    void executeScene2(SceneMenuBean sceneBean);

    void executeLocalScene2(List<SceneTask> sceneTaskList);

    void executeNewLocalScene2(String localCacheKey, String h5Id);

    void executeOnlineScene(String pid, String sceneId);

    void updateScene(SmartSceneBean scene);

    void setSceneEnabled(String sceneId, boolean enable);

    boolean isLoading();

    void onDestroy();
}
