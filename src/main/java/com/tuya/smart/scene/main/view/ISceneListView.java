package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * A view of the current home's scenes (the scene tab, the home page's strip).
 */
public interface ISceneListView {
    void updateSceneList();

    void updateFail(String error);

    /**
     * A view may redraw everything rather than drop only this entry.
     */
    void removeScene(SceneMenuBean bean);

    void showToast(String message);

    void showToast(int resId);

    void loadStart();

    void loadFinish();

    /**
     * The scene tab runs the scene straight away.
     */
    void showExecuteDialog(SmartSceneBean scene);

    void showNoPermissionDialog();
}
