// Stand-in for the Tuya SDK's scene manager (TuyaHomeSdk.getSceneManagerInstance): written from its callers in this app;
// each call goes to the cloud stand-in's scene part (SceneCloud) by API name, answers arrive later on the main looper.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.cloud.SceneCloud;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaSceneManager {
    private final Map<ISmartUpdateListener, Runnable> listeners = new HashMap<>();

    static CloudCall.Answer answer(final ITuyaResultCallback<SceneBean> callback) {
        return new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, SceneBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        };
    }

    public void getSceneList(long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        CloudCall.send("tuya.m.linkage.rule.query", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.list(answer, SceneBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "gid", homeId);
    }

    public void createScene(long homeId, String name, boolean stickyOnTop, String background, List<SceneCondition> conditions,
                            List<SceneTask> tasks, List<PreCondition> preConditions, int matchType,
                            ITuyaResultCallback<SceneBean> callback) {
        SceneBean scene = new SceneBean();
        scene.setName(name);
        scene.setStickyOnTop(stickyOnTop);
        scene.setBackground(background);
        scene.setConditions(conditions);
        scene.setActions(tasks);
        scene.setPreConditions(preConditions);
        scene.setMatchType(matchType);
        CloudCall.send("tuya.m.linkage.rule.add", answer(callback), "gid", homeId, "scene", JSON.toJSONString(scene));
    }

    /** A device action that sets the given dps. */
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        task.setActionExecutor("dpIssue");
        task.setExecutorProperty(dps);
        com.tuya.smart.sdk.bean.DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setDevIcon(device.getIconUrl());
        }
        return task;
    }

    public void getSceneBgs(final ITuyaResultCallback<ArrayList<String>> callback) {
        CloudCall.send("tuya.m.linkage.rule.bg.list", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(new ArrayList<>(CloudCall.list(answer, String.class)));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        CloudCall.send("tuya.m.linkage.rule.sort", callback, "gid", homeId, "ruleIds", JSON.toJSONString(sceneIds));
    }

    public void registerSmartUpdateListener(final ISmartUpdateListener listener) {
        Runnable runnable = listener::onSmartUpdateListener;
        listeners.put(listener, runnable);
        SceneCloud.get().addListener(runnable);
    }

    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        Runnable runnable = listeners.remove(listener);
        if (runnable != null) {
            SceneCloud.get().removeListener(runnable);
        }
    }

    public void onDestroy() {
    }
}
