// Stand-in for the Tuya cloud's message centre, part of the in-memory cloud (TuyaCloud): the messages of each user (device
// alarms, family events, notices) with their unread flags, answered by the APIs tuya.m.msg.list and tuya.m.msg.remind.get.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.user.bean.User;

import java.util.Map;

public final class MessageCloud {

    private static MessageCloud current;

    private final TuyaCloud cloud;
    /** All messages, newest last; each names its user (uid). */
    private final JSONArray messages = new JSONArray();

    private MessageCloud(TuyaCloud cloud) {
        this.cloud = cloud;
        cloud.addApi("tuya.m.msg.list", this::list);
        cloud.addApi("tuya.m.msg.remind.get", params -> {
            JSONObject answer = new JSONObject();
            answer.put("alarm", hasUnread(1));
            answer.put("family", hasUnread(2));
            answer.put("notification", hasUnread(3));
            return answer;
        });
    }

    static void install(TuyaCloud cloud) {
        current = new MessageCloud(cloud);
    }

    /** The message centre of the current application's cloud. */
    public static MessageCloud get() {
        TuyaCloud.get();
        return current;
    }

    /**
     * Leaves a message (unread) for the logged-in user, as a device alarm (type 1, from the device msgSrcId), a family event (2)
     * or a notice (3) does. attachPics: picture URLs separated by commas, "url@key" for an AES-encrypted one; attachVideos: a video.
     */
    public synchronized void addMessage(int msgType, String msgSrcId, String msgContent, String attachPics, String attachVideos) {
        User user = cloud.getUser();
        if (user == null) {
            throw new IllegalStateException("No user is logged in");
        }
        JSONObject message = new JSONObject();
        message.put("uid", user.getUid());
        message.put("msgType", msgType);
        message.put("msgSrcId", msgSrcId);
        message.put("msgContent", msgContent);
        message.put("attachPics", attachPics);
        message.put("attachVideos", attachVideos);
        message.put("time", System.currentTimeMillis());
        message.put("unread", true);
        messages.add(message);
    }

    /** A page of the user's messages of a type (and source, if given), newest first; the page's messages are read then. */
    private synchronized Object list(ApiParams params) {
        Map<String, Object> data = params.getPostData();
        int offset = (Integer) data.get("offset");
        int limit = (Integer) data.get("limit");
        String srcId = (String) data.get("msgSrcId");
        JSONArray page = new JSONArray();
        int skipped = 0;
        for (int i = messages.size() - 1; i >= 0 && page.size() < limit; i--) {
            JSONObject message = messages.getJSONObject(i);
            if (isUsers(message, (Integer) data.get("msgType")) && (srcId == null || srcId.equals(message.getString("msgSrcId")))) {
                if (skipped++ >= offset) {
                    message.put("unread", false);
                    page.add(message);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("datas", page);
        return answer;
    }

    private synchronized boolean hasUnread(int msgType) {
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (isUsers(message, msgType) && message.getBooleanValue("unread")) {
                return true;
            }
        }
        return false;
    }

    private boolean isUsers(JSONObject message, int msgType) {
        User user = cloud.getUser();
        return user != null && TextUtils.equals(user.getUid(), message.getString("uid")) && message.getIntValue("msgType") == msgType;
    }
}
