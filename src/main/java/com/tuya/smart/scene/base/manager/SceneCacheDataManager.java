package com.tuya.smart.scene.base.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.FamilyHelper;

/**
 * The scenes of the current home as last read from the cloud: the tap-to-run scenes, the automations, all of them by
 * id, and the scene being edited; plus a small key-value cache.
 */
public class SceneCacheDataManager {

    /** Told when the scene list was read. */
    public interface SceneDataRequestListener {
        void onRequestSuccess();

        void onRequestFail(String errCode, String errMsg);
    }

    /**
     * Created eagerly when the class loads, so every page shares the same lists and map.
     */
    private static final SceneCacheDataManager INSTANCE = new SceneCacheDataManager();

    private final List<SmartSceneBean> manualScenes = new ArrayList<>();
    private final List<SmartSceneBean> automations = new ArrayList<>();
    /**
     * Insertion order follows the cloud's order. A repeated id replaces the earlier value but
     * keeps its first position, while both beans stay in the lists.
     */
    private final Map<String, SmartSceneBean> sceneMap = new LinkedHashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private SmartSceneBean currentScene;

    public static SceneCacheDataManager getInstance() {
        return INSTANCE;
    }

    /** The tap-to-run scenes, in the home's order. */
    public List<SmartSceneBean> getManualScenes() {
        // This is the live list, not a copy: a caller's changes alter the cache.
        return manualScenes;
    }

    /** The automations, in the home's order. */
    public List<SmartSceneBean> getAutomations() {
        return automations;
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    /** The scene being edited. */
    public SmartSceneBean getCurrentScene() {
        return currentScene;
    }

    /**
     * Unlike setSceneList, this also drops the key-value cache and the current scene.
     */
    public void clearCache() {
        manualScenes.clear();
        automations.clear();
        sceneMap.clear();
        values.clear();
        currentScene = null;
    }

    public void setCurrentScene(SmartSceneBean scene) {
        currentScene = scene;
    }

    /** Takes the scene list as the cloud gave it. */
    public void setSceneList(List<SceneBean> beans) {
        // Only the three scene collections are reset. The key-value cache and currentScene survive
        // a reload.
        manualScenes.clear();
        automations.clear();
        sceneMap.clear();
        // beans must not be null.
        for (SceneBean bean : beans) {
            SmartSceneBean scene = new SmartSceneBean(bean);
            // Null or empty conditions make a tap-to-run scene. Any condition makes an automation.
            if (scene.getConditions() == null || scene.getConditions().isEmpty()) {
                manualScenes.add(scene);
            } else {
                automations.add(scene);
            }
            sceneMap.put(scene.getId(), scene);
        }
    }

    /** Reads the current home's scenes from the cloud. */
    public void requestSceneList(final SceneDataRequestListener listener) {
        // listener must not be null, since both outcomes call it. On error the cache is left as it
        // was.
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(FamilyHelper.getInstance().getCurrentHomeId(),
                new ITuyaResultCallback<List<SceneBean>>() {
                    @Override
                    public void onSuccess(List<SceneBean> result) {
                        // The cache is filled before the listener runs, so the listener reads the
                        // new lists.
                        setSceneList(result);
                        listener.onRequestSuccess();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        listener.onRequestFail(errorCode, errorMessage);
                    }
                });
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
