package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * The dialog that shows which Zigbee sub-device actions their gateways took and which they did not.
 */
public interface ISceneZigbeeView {
    /** The actions written and the ones that failed; the device names by device id. */
    void updateSceneTaskList(List<SceneTask> sucTasks, List<SceneTask> failTasks, Map<String, String> deviceNames);

    /**
     * The dialog's height and its list's height are set separately.
     */
    void resetContentLayoutHeight(int contentHeight, int listHeight);

    /**
     * Leaves the dialog without its button for failed actions.
     */
    void hideFailButton();
}
