// Stand-in for the Tuya SDK's scene instance (TuyaHomeSdk.newSceneInstance): written from its callers in this app; each
// call goes to the cloud stand-in's scene part (SceneCloud) by API name.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaScene {
    private final String sceneId;

    TuyaScene(String sceneId) {
        this.sceneId = sceneId;
    }

    public void executeScene(IResultCallback callback) {
        CloudCall.send("tuya.m.linkage.rule.trigger", callback, "ruleId", sceneId);
    }

    public void enableScene(String id, IResultCallback callback) {
        CloudCall.send("tuya.m.linkage.rule.enable", callback, "ruleId", id);
    }

    public void disableScene(String id, IResultCallback callback) {
        CloudCall.send("tuya.m.linkage.rule.disable", callback, "ruleId", id);
    }

    public void deleteScene(IResultCallback callback) {
        CloudCall.send("tuya.m.linkage.rule.remove", callback, "ruleId", sceneId);
    }

    public void modifyScene(SceneBean scene, final ITuyaResultCallback<SceneBean> callback) {
        scene.setId(sceneId);
        CloudCall.send("tuya.m.linkage.rule.update", TuyaSceneManager.answer(callback), "scene", JSON.toJSONString(scene));
    }
}
