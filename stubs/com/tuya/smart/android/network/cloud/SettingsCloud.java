// Stand-in for the Tuya cloud's notification settings, push registrations, app-update check and splash ads: part of the
// in-memory cloud. Each user's record is kept in the application's SharedPreferences, as the accounts are; the newest
// published app version and the placed ads are kept in memory, set by the world API (publishAppVersion, placeAd).
package com.tuya.smart.android.network.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

public final class SettingsCloud {

    private static SettingsCloud current;

    private final TuyaCloud cloud;
    private final SharedPreferences prefs;
    /** uid -> {"isPushEnable": "1", "PUSH_ALARM": true..., "devices": [{alias, provider}], "dndSchedules": [], "dndEnabled": false} */
    private final JSONObject users;
    /** The newest published app version {version, desc, url}: none at first. */
    private JSONObject appVersion = new JSONObject();
    /** The placed splash ads [{id, uri, startTime, endTime}]. */
    private final JSONArray ads = new JSONArray();
    private int adIds;

    private SettingsCloud(TuyaCloud cloud) {
        this.cloud = cloud;
        this.prefs = cloud.getContext().getSharedPreferences("tuya_cloud_settings", Context.MODE_PRIVATE);
        JSONObject saved = JSON.parseObject(prefs.getString("users", "{}"));
        this.users = saved != null ? saved : new JSONObject();
    }

    static void install(TuyaCloud cloud) {
        current = new SettingsCloud(cloud);
        current.addApis();
    }

    /** The settings the cloud keeps for a user. */
    public static synchronized JSONObject userSettings(String uid) {
        JSONObject user = current.users.getJSONObject(uid);
        if (user == null) {
            user = new JSONObject();
            user.put("isPushEnable", "1");
            user.put("devices", new JSONArray());
            user.put("dndSchedules", new JSONArray());
            user.put("dndEnabled", false);
            current.users.put(uid, user);
        }
        return user;
    }

    private JSONObject user() {
        return userSettings(cloud.getUser().getUid());
    }

    private Object change(String key, Object value) {
        synchronized (SettingsCloud.class) {
            user().put(key, value);
            prefs.edit().putString("users", users.toJSONString()).apply();
        }
        return true;
    }

    private void addApis() {
        cloud.addApi("tuya.m.push.status.get", params -> {
            JSONObject answer = new JSONObject();
            answer.put("isPushEnable", user().getString("isPushEnable"));
            return answer;
        });
        cloud.addApi("tuya.m.push.status.set", params -> change("isPushEnable", params.getPostData().get("isPushEnable")));
        cloud.addApi("tuya.m.push.type.status.get", params -> !Boolean.FALSE.equals(user().getBoolean(type(params))));
        cloud.addApi("tuya.m.push.type.status.set", params -> change(type(params), params.getPostData().get("open")));
        cloud.addApi("tuya.m.push.device.register", params -> {
            JSONObject device = new JSONObject();
            device.put("alias", params.getPostData().get("alias"));
            device.put("provider", params.getPostData().get("provider"));
            JSONArray devices = user().getJSONArray("devices");
            devices.add(device);
            return change("devices", devices);
        });
        cloud.addApi("tuya.m.alarm.nodisturb.list", params -> user().getJSONArray("dndSchedules"));
        cloud.addApi("tuya.m.alarm.nodisturb.status.get", params -> user().getBoolean("dndEnabled"));
        cloud.addApi("tuya.m.app.version.check", params -> appVersion);
        cloud.addApi("tuya.m.app.ad.list", params -> ads);
    }

    /** Publishes a release of the app: the update check answers it from now on. */
    public static synchronized void publishAppVersion(String version, String desc, String url) {
        JSONObject record = new JSONObject();
        record.put("version", version);
        record.put("desc", desc);
        record.put("url", url);
        current.appVersion = record;
    }

    /** Places a splash ad showing the image at the URI between the two times (ms); returns its id. */
    public static synchronized String placeAd(String uri, long startTime, long endTime) {
        JSONObject ad = new JSONObject();
        ad.put("id", String.valueOf(++current.adIds));
        ad.put("uri", uri);
        ad.put("startTime", startTime);
        ad.put("endTime", endTime);
        current.ads.add(ad);
        return ad.getString("id");
    }

    /** Takes the ad off: the ad list no longer answers it. */
    public static synchronized void removeAd(String id) {
        current.ads.removeIf(ad -> id.equals(((JSONObject) ad).getString("id")));
    }

    private static String type(ApiParams params) {
        return String.valueOf(params.getPostData().get("type"));
    }
}
