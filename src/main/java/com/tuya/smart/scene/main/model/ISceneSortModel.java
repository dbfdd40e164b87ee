package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Sorting the home's scenes (message 1500, error 1501) and deleting one (1502, error 1503).
 */
public interface ISceneSortModel {
    /**
     * The order of the given list is the order saved.
     */
    void sortScenes(List<SmartSceneBean> scenes);

    void deleteScene3(SmartSceneBean bean);
}
