package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The page that sorts the scenes of one kind (tap-to-run or automations) and deletes them.
 */
public interface ISceneSortView {
    /**
     * Replaces the whole working order.
     */
    void updateData(List<SmartSceneBean> scenes);

    /**
     * Sent once the latest delete asked for has succeeded.
     */
    void removeSuc();

    void showToast(int resId);

    void showToast(String message);

    void finishActivity();
}
