// Stand-in for the Tuya SDK's ITuyaZigBeeConfigLocalSceneCallback (actions written to their Zigbee gateways): written
// from its callers in this app.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ITuyaZigBeeConfigLocalSceneCallback {
    void onLocalSceneConfigSuccess(List<SceneTask> sucSceneTaskList, Map<String, Integer> deleteFailSceneTaskList);
}
