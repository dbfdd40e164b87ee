// Stand-in for the Tuya cloud's scene part (linkage rules): the scenes and automations of each home (actions, conditions,
// match type, effective period, cover, order, enabled), the cover list, the notification credits, and running a scene.
// Running publishes each device action through the cloud's device API (tuya.m.device.dp.publish), in order, a delay
// action holding back the ones after it on the main looper. Phone-call credits are never paid for: the count is 0.
package com.tuya.smart.android.network.cloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SceneCloud {

    /** The covers a new scene can take. */
    static final List<String> COVERS = Arrays.asList(
            "https://images.tuyacn.com/smart/rule/cover/bedroom.png",
            "https://images.tuyacn.com/smart/rule/cover/house.png",
            "https://images.tuyacn.com/smart/rule/cover/starry.png");

    private static final Map<TuyaCloud, SceneCloud> INSTANCES = new WeakHashMap<>();

    private final TuyaCloud cloud;
    private final android.content.SharedPreferences prefs;
    /** home id -> array of scenes, in the home's order */
    private final JSONObject homes;
    private long nextId;
    /** Told when a home's scenes change (the SDK's smart-update listeners). */
    private final List<Runnable> listeners = new ArrayList<>();

    private SceneCloud(TuyaCloud cloud) {
        this.cloud = cloud;
        this.prefs = cloud.getContext().getSharedPreferences("tuya_cloud", 0);
        JSONObject saved = JSON.parseObject(prefs.getString("scenes", "{}"));
        this.homes = saved != null ? saved : new JSONObject();
        this.nextId = prefs.getLong("sceneNextId", 1);
    }

    static void install(TuyaCloud cloud) {
        final SceneCloud s = new SceneCloud(cloud);
        synchronized (INSTANCES) {
            INSTANCES.put(cloud, s);
        }
        cloud.addApi("tuya.m.linkage.rule.query", params -> s.scenes(homeId(params)));
        cloud.addApi("tuya.m.linkage.rule.add", params -> s.add(homeId(params), params.getPostData()));
        cloud.addApi("tuya.m.linkage.rule.update", params -> s.update(params.getPostData()));
        cloud.addApi("tuya.m.linkage.rule.remove", params -> s.remove(ruleId(params)));
        cloud.addApi("tuya.m.linkage.rule.enable", params -> s.enable(ruleId(params), true));
        cloud.addApi("tuya.m.linkage.rule.disable", params -> s.enable(ruleId(params), false));
        cloud.addApi("tuya.m.linkage.rule.trigger", params -> s.run(ruleId(params)));
        cloud.addApi("tuya.m.linkage.rule.sort", params -> s.sort(homeId(params), params.getPostData().get("ruleIds")));
        cloud.addApi("tuya.m.linkage.rule.bg.list", params -> new JSONArray(new ArrayList<Object>(COVERS)));
        // notifications: no phone-call credits are bought, no third party is bound, no voice user is set
        cloud.addApi("tuya.m.mobile.voice.times.count", params -> {
            JSONObject answer = new JSONObject();
            answer.put("count", 0);
            answer.put("hasRule", true);
            return answer;
        });
        cloud.addApi("tuya.m.third.party.info", params -> new JSONArray());
        cloud.addApi("tuya.m.linkage.voice.config.user.query", params -> new JSONObject());
        cloud.addApi("tuya.m.linkage.face.dev.list", params -> new JSONArray());
        cloud.addApi("tuya.m.ai.face.person.group.get", params -> new JSONArray());
    }

    /** The scene part of the current cloud. */
    public static SceneCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (INSTANCES) {
            return INSTANCES.get(cloud);
        }
    }

    private static long homeId(ApiParams params) {
        Object gid = params.getPostData().get("gid");
        return gid == null ? 0 : Long.parseLong(String.valueOf(gid));
    }

    private static String ruleId(ApiParams params) {
        return String.valueOf(params.getPostData().get("ruleId"));
    }

    // ---- the scenes of a home ----

    private JSONArray home(long homeId) {
        JSONArray scenes = homes.getJSONArray(String.valueOf(homeId));
        if (scenes == null) {
            scenes = new JSONArray();
            homes.put(String.valueOf(homeId), scenes);
        }
        return scenes;
    }

    /** The home's scenes and automations, in order. */
    public synchronized JSONArray scenes(long homeId) throws TuyaCloud.CloudException {
        checkHome(homeId);
        return (JSONArray) JSON.parse(home(homeId).toJSONString());
    }

    /** A scene by id, or null. */
    public synchronized JSONObject scene(String ruleId) {
        for (String homeId : homes.keySet()) {
            for (Object o : homes.getJSONArray(homeId)) {
                if (ruleId.equals(((JSONObject) o).getString("id"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private void checkHome(long homeId) throws TuyaCloud.CloudException {
        if (FamilyCloud.get().homeJson(homeId) == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXISTS", "The home does not exist");
        }
    }

    private synchronized JSONObject add(long homeId, Map<String, Object> post) throws TuyaCloud.CloudException {
        checkHome(homeId);
        JSONObject scene = JSON.parseObject(String.valueOf(post.get("scene")));
        scene.put("id", "rule" + nextId++);
        scene.put("enabled", true);
        scene.put("homeId", homeId);
        home(homeId).add(scene);
        save();
        changed();
        return scene;
    }

    private synchronized JSONObject update(Map<String, Object> post) throws TuyaCloud.CloudException {
        JSONObject changed = JSON.parseObject(String.valueOf(post.get("scene")));
        JSONObject scene = existing(changed.getString("id"));
        long homeId = scene.getLongValue("homeId");
        scene.clear();
        scene.putAll(changed);
        scene.put("homeId", homeId);
        save();
        changed();
        return scene;
    }

    private synchronized boolean remove(String ruleId) throws TuyaCloud.CloudException {
        JSONObject scene = existing(ruleId);
        home(scene.getLongValue("homeId")).remove(scene);
        save();
        changed();
        return true;
    }

    private synchronized boolean enable(String ruleId, boolean enabled) throws TuyaCloud.CloudException {
        existing(ruleId).put("enabled", enabled);
        save();
        changed();
        return true;
    }

    private synchronized boolean sort(long homeId, Object ruleIds) throws TuyaCloud.CloudException {
        checkHome(homeId);
        JSONArray scenes = home(homeId);
        List<Object> sorted = new ArrayList<>();
        for (Object id : JSON.parseArray(String.valueOf(ruleIds))) {
            for (Object o : scenes) {
                if (String.valueOf(id).equals(((JSONObject) o).getString("id"))) {
                    sorted.add(o);
                }
            }
        }
        for (Object o : scenes) {
            if (!sorted.contains(o)) {
                sorted.add(o);
            }
        }
        scenes.clear();
        scenes.addAll(sorted);
        save();
        changed();
        return true;
    }

    private JSONObject existing(String ruleId) throws TuyaCloud.CloudException {
        JSONObject scene = scene(ruleId);
        if (scene == null) {
            throw new TuyaCloud.CloudException("RULE_NOT_EXISTS", "The scene does not exist");
        }
        return scene;
    }

    // ---- running a scene ----

    /** Runs the scene's actions in order; a delay holds back the actions after it. */
    private synchronized boolean run(String ruleId) throws TuyaCloud.CloudException {
        JSONArray actions = existing(ruleId).getJSONArray("actions");
        long at = 0;
        Handler main = new Handler(Looper.getMainLooper());
        for (Object o : actions == null ? new JSONArray() : actions) {
            final JSONObject action = (JSONObject) o;
            JSONObject property = action.getJSONObject("executorProperty");
            if ("delay".equals(action.getString("actionExecutor"))) {
                at += 1000L * (60L * property.getIntValue("minutes") + property.getIntValue("seconds"));
                continue;
            }
            main.postDelayed(() -> act(action), at);
        }
        return true;
    }

    private void act(JSONObject action) {
        String executor = action.getString("actionExecutor");
        String entityId = action.getString("entityId");
        try {
            if ("dpIssue".equals(executor)) {
                ApiParams publish = new ApiParams("tuya.m.device.dp.publish", "1.0");
                publish.putPostData("devId", entityId);
                publish.putPostData("dps", action.getJSONObject("executorProperty").toJSONString());
                cloud.request(publish);
            } else if ("ruleTrigger".equals(executor)) {
                run(entityId);
            } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                enable(entityId, "ruleEnable".equals(executor));
            } else {
                Log.i("SceneCloud", executor + " " + entityId);
            }
        } catch (TuyaCloud.CloudException e) {
            Log.i("SceneCloud", "action " + executor + " of " + entityId + " failed: " + e.getMessage());
        }
    }

    // ---- smart-update listeners (the SDK's registerSmartUpdateListener) ----

    public synchronized void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners later, on the main looper, that scenes changed. */
    private void changed() {
        TuyaCloud.later(this::tell);
    }

    private void tell() {
        List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Runnable listener : copy) {
            listener.run();
        }
    }

    private void save() {
        prefs.edit().putString("scenes", homes.toJSONString()).putLong("sceneNextId", nextId).apply();
    }
}
