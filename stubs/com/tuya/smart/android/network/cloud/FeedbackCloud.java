// Stand-in for the Tuya cloud's feedback APIs: written from the app's feedback pages. Each user's feedback threads are kept in memory,
// one thread per thing the feedback is about (hdType and hdId).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FeedbackCloud {

    /** What feedback can be given on, besides a device: {hdType, hdId, title}. */
    private static final Object[][] TYPES = {{0, "app", "App"}, {8, "config", "Device pairing"}};

    /** uid -> thread key "hdType:hdId" -> {hdType, hdId, title, msgs: [...]} */
    private final Map<String, Map<String, JSONObject>> threads = new HashMap<>();
    private long nextId = 1;

    private FeedbackCloud() {
    }

    static void install(TuyaCloud cloud) {
        final FeedbackCloud feedback = new FeedbackCloud();
        cloud.addApi("tuya.m.feedback.type.list", params -> {
            JSONArray types = new JSONArray();
            for (Object[] type : TYPES) {
                JSONObject item = new JSONObject();
                item.put("hdType", type[0]);
                item.put("hdId", type[1]);
                item.put("title", type[2]);
                types.add(item);
            }
            return types;
        });
        cloud.addApi("tuya.m.feedback.talk.list", params -> feedback.talks(cloud));
        cloud.addApi("tuya.m.feedback.msg.list", params -> {
            JSONObject thread = feedback.userThreads(cloud).get(key(params));
            return thread == null ? new JSONArray() : thread.getJSONArray("msgs");
        });
        cloud.addApi("tuya.m.feedback.add", params -> feedback.add(cloud, params));
    }

    private synchronized Map<String, JSONObject> userThreads(TuyaCloud cloud) {
        String uid = cloud.getUser().getUid();
        Map<String, JSONObject> mine = threads.get(uid);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            threads.put(uid, mine);
        }
        return mine;
    }

    /** The user's threads, the one with the newest message first; each with its last message as content. */
    private synchronized JSONArray talks(TuyaCloud cloud) {
        JSONArray talks = new JSONArray();
        for (JSONObject thread : userThreads(cloud).values()) {
            JSONArray msgs = thread.getJSONArray("msgs");
            JSONObject last = msgs.getJSONObject(msgs.size() - 1);
            JSONObject talk = new JSONObject();
            talk.put("hdType", thread.get("hdType"));
            talk.put("hdId", thread.get("hdId"));
            talk.put("title", thread.get("title"));
            talk.put("content", last.get("content"));
            talk.put("ctime", last.get("ctime"));
            talks.add(0, talk);
        }
        return talks;
    }

    private synchronized JSONObject add(TuyaCloud cloud, ApiParams params) {
        Map<String, JSONObject> mine = userThreads(cloud);
        String key = key(params);
        JSONObject thread = mine.remove(key);
        if (thread == null) {
            thread = new JSONObject();
            thread.put("hdType", params.getPostData().get("hdType"));
            thread.put("hdId", params.getPostData().get("hdId"));
            thread.put("title", title(params));
            thread.put("msgs", new JSONArray());
        }
        JSONObject msg = new JSONObject();
        msg.put("id", nextId++);
        msg.put("content", params.getPostData().get("content"));
        msg.put("contact", params.getPostData().get("contact"));
        msg.put("ctime", System.currentTimeMillis() / 1000);
        thread.getJSONArray("msgs").add(msg);
        // the thread written to last goes to the end, so that talks() lists it first
        mine.put(key, thread);
        return msg;
    }

    private static String title(ApiParams params) {
        Object hdId = params.getPostData().get("hdId");
        for (Object[] type : TYPES) {
            if (type[0].equals(params.getPostData().get("hdType")) && type[1].equals(hdId)) {
                return (String) type[2];
            }
        }
        return String.valueOf(hdId);
    }

    private static String key(ApiParams params) {
        return params.getPostData().get("hdType") + ":" + params.getPostData().get("hdId");
    }
}
