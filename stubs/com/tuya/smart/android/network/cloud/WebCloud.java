// Stand-in for the Tuya cloud's web-container APIs (H5 token, domain white-list, storage sign and the put it signs,
// common config): part of the in-memory cloud, installed by TuyaCloud.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class WebCloud {
    public static final String API_TOKEN = "tuya.m.app.h5.token.get";
    public static final String API_WHITE_LIST = "tuya.m.app.h5.domain.white.list";
    public static final String API_STORAGE_SIGN = "tuya.m.storage.sign";
    public static final String API_COMMON_CONFIG = "tuya.m.app.common.config";
    /** The host of the cloud's file storage; puts to it are kept here. */
    public static final String STORAGE_HOST = "storage.cloud.tuya.com";
    public static final String PRIVACY_URL = "https://smartapp.tuya.com/privacy";
    public static final String SERVICE_URL = "https://smartapp.tuya.com/agreement";
    public static final String FAQ_URL = "https://smartapp.tuya.com/faq";

    private static WebCloud current;

    private final TuyaCloud cloud;
    /** token -> uid of the user it was given to */
    private final Map<String, String> tokens = new HashMap<>();
    /** cloud key -> bytes put to the storage */
    private final Map<String, byte[]> files = new HashMap<>();

    private WebCloud(TuyaCloud cloud) {
        this.cloud = cloud;
    }

    static void install(TuyaCloud cloud) {
        WebCloud web = new WebCloud(cloud);
        current = web;
        cloud.addApi(API_TOKEN, params -> web.token());
        cloud.addApi(API_WHITE_LIST, params -> {
            JSONObject answer = new JSONObject();
            answer.put("domainWhiteList", new JSONArray(java.util.Arrays.<Object>asList(
                    "tuya.com", "tuyacn.com", "tuyaus.com", "tuyaeu.com", "tuyain.com")).toJSONString());
            return answer;
        });
        cloud.addApi(API_STORAGE_SIGN, params -> {
            String key = "h5/" + params.getPostData().get("bucket");
            JSONObject answer = new JSONObject();
            answer.put("url", "https://" + STORAGE_HOST + "/" + key);
            JSONObject headers = new JSONObject();
            headers.put("Content-Type", "image/jpeg");
            answer.put("headers", headers);
            answer.put("cloudkey", key);
            answer.put("endUri", "https://" + STORAGE_HOST + "/" + key);
            return answer;
        });
        cloud.addApi(API_COMMON_CONFIG, params -> {
            JSONObject answer = new JSONObject();
            answer.put("privacy", PRIVACY_URL);
            answer.put("service_url", SERVICE_URL);
            answer.put("faq", FAQ_URL);
            return answer;
        });
    }

    /** The web-container part of the current cloud. */
    public static WebCloud get() {
        TuyaCloud.get();
        return current;
    }

    private synchronized JSONObject token() {
        User user = cloud.getUser();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getUid());
        JSONObject answer = new JSONObject();
        answer.put("token", token);
        answer.put("expireTime", 3600);
        return answer;
    }

    /** The uid of the user the token was given to, or null for a token the cloud never gave. */
    public synchronized String userOfToken(String token) {
        return tokens.get(token);
    }

    /** What was put to the storage under the cloud key, or null. */
    public synchronized byte[] file(String cloudKey) {
        return files.get(cloudKey);
    }

    /** Answers puts to the cloud's storage host; any other request goes on. */
    public static Response storage(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!STORAGE_HOST.equals(request.url().host())) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        WebCloud web = get();
        synchronized (web) {
            // Kept only in memory, under the URL path without its leading slash, which is the
            // cloud key. A real storage put uploads the bytes to the server.
            web.files.put(request.url().encodedPath().substring(1), buffer.readByteArray());
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
    }
}
