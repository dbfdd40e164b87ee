// Stand-in for the Tuya SDK's scene manager (TuyaHomeSdk.getSceneManagerInstance): written from its callers in this app;
// each call goes to the cloud stand-in's scene part (SceneCloud) by API name, answers arrive later on the main looper.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.cloud.SceneCloud;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each scene call to the cloud by API name through CloudCall and turns the answers into
 * beans for the caller's callback; the shared answer helper also serves TuyaScene. createScene and
 * createDpTask build their beans locally, and createDpTask names the action after the device in
 * TuyaHomeSdk's data instance when that device is known. getTaskDevAndGoupList chains two calls,
 * the device list first and then the group list, and reports whichever error comes first.
 * functions rewrites each bool data point's tasks so that their keys are the Booleans true and
 * false instead of strings. Smart-update listeners are wrapped in Runnables kept in a map, so that
 * unregistering removes the same Runnable from SceneCloud.
 */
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

    // ---- what the editor offers ----

    private static <T> CloudCall.Answer listAnswer(final Class<T> type, final ITuyaResultCallback<List<T>> callback) {
        return new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.list(answer, type));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        };
    }

    /** The home's devices and groups an action can use. */
    public void getTaskDevAndGoupList(final long homeId, final ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        getTaskDevList(homeId, new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(final List<DeviceBean> devices) {
                CloudCall.send("tuya.m.linkage.group.list", listAnswer(GroupBean.class, new ITuyaResultCallback<List<GroupBean>>() {
                    @Override
                    public void onSuccess(List<GroupBean> groups) {
                        SceneTaskGroupDevice result = new SceneTaskGroupDevice();
                        result.setDevices(devices);
                        result.setGoups(groups);
                        result.setExts(new HashMap<String, Map>());
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }
                }), "gid", homeId);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        CloudCall.send("tuya.m.linkage.dev.list", listAnswer(DeviceBean.class, callback), "gid", homeId);
    }

    /** The home's devices a condition can use. */
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        CloudCall.send("tuya.m.linkage.dev.condition.list", listAnswer(DeviceBean.class, callback), "gid", homeId);
    }

    /** The home's devices of a kind of condition (11: door locks). */
    public void getSceneConditionDevList(long homeId, int type, final ITuyaResultCallback<List<DeviceBean>> callback) {
        CloudCall.send("tuya.m.linkage.dev.condition.type.list", listAnswer(DeviceBean.class, callback), "gid", homeId, "type", type);
    }

    public void getDeviceTaskFunctionList(String devId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        CloudCall.send("tuya.m.linkage.dev.function.list", functions(callback), "devId", devId);
    }

    public void getDeviceTaskFunctionListByGoup(String groupId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        CloudCall.send("tuya.m.linkage.group.function.list", functions(callback), "groupId", groupId);
    }

    /** The functions as beans; a bool dp's values are true and false. */
    private static CloudCall.Answer functions(final ITuyaResultCallback<List<FunctionListBean>> callback) {
        return listAnswer(FunctionListBean.class, new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onSuccess(List<FunctionListBean> result) {
                for (FunctionListBean function : result) {
                    for (FunctionDataPoint point : function.getDataPoints()) {
                        if ("bool".equals(point.getType())) {
                            java.util.LinkedHashMap<Object, String> tasks = new java.util.LinkedHashMap<>();
                            tasks.put(true, point.getTasks().get("true"));
                            tasks.put(false, point.getTasks().get("false"));
                            point.setTasks(tasks);
                        }
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    // ---- a Zigbee gateway's local scene ----

    /** The local scene of the given actions (to add, to remove) on their Zigbee gateways. */
    public TuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> added, List<SceneTask> removed) {
        return new TuyaZigBeeLocalScene();
    }
}
