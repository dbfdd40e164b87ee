package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * The values a scene action or condition being edited can take (message 30001 with the list, 30002 on an error).
 */
public interface IOperateListModel {
    /**
     * Device and group actions load through separate calls. Both answer with the messages above.
     */
    void queryDeviceAction(String devId, SceneTask task);

    void queryGroupAction(String groupId, SceneTask task);

    void loadCondition(SceneCondition condition);

    void loadDeviceCondition(SceneCondition condition, String devId);

    void saveOperateData(String id, String data);

    void onDestroy();
}
