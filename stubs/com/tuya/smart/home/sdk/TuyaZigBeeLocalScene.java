// Stand-in for the Tuya SDK's Zigbee gateway local scene (getSceneManagerInstance().newTuyaZigBeeLocalScene): written
// from its callers in this app. Running it publishes each action's dps to its device through the device API.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class TuyaZigBeeLocalScene {

    public void executeLocalScene(List<SceneTask> tasks, final IResultCallback callback) {
        for (SceneTask task : tasks) {
            new TuyaDevice(task.getEntityId()).publishDps(JSON.toJSONString(task.getExecutorProperty()), null);
        }
        com.tuya.smart.android.network.cloud.TuyaCloud.later(callback::onSuccess);
    }
}
