/*
 * Declares what a scene create/edit page gives its presenter. The presenter reads the name, cover
 * uri, background url and top switch the user entered. It pushes back the name, cover, conditions,
 * actions, match type and effective period. It also drives tips, toasts, the Zigbee validation
 * views, the loading dialog and closing the page.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * The page that creates or edits a scene: its name, cover, conditions, actions, match type and effective period.
 */
public interface ISceneEditView {
    String getSceneName();

    void showSceneName(String name);

    String getImageUri();

    String getBgUrl();

    void displaySceneImage(String uri);

    /**
     * The getter reads the top switch's state; isTop below sets it.
     */
    boolean getSwitchTop();

    void isTop(boolean top);

    void updateTaskList(List<SceneTask> tasks);

    void updateConditionList(List<SceneCondition> conditions);

    void updateConditionType(int matchType);

    void updateEffectivePeriod();

    void showEditNameDialog(boolean manual);

    void showToast(String message);

    void showToast(int resId);

    void showManualTips();

    void showSmartTips();

    void needShowUpdateTips(boolean show);

    void showZigbeeValidateView();

    void showDeleteZigbeeValidateView();

    void hideZigbeeView(Map<String, Object> data);

    void hideZigbeeViewDelete(Map<String, Object> data);

    void hideLoadingDialog();

    void finishActivity();
}
