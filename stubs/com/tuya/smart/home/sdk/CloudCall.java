// Stand-in for the Tuya SDK's request layer under its home managers: written from the callers in this app. Each call
// goes to the in-memory cloud by API name; the answer arrives later on the main looper, as fastjson beans.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.IResultCallback;

final class CloudCall {

    interface Answer {
        void success(Object answer);

        void error(String code, String message);
    }

    private CloudCall() {
    }

    /** Sends the API with its post data (key, value, key, value...). */
    static void send(final String api, final Answer answer, final Object... post) {
        TuyaCloud.later(() -> {
            ApiParams params = new ApiParams(api, "1.0");
            for (int i = 0; i + 1 < post.length; i += 2) {
                params.putPostData((String) post[i], post[i + 1]);
            }
            Object result;
            try {
                result = TuyaCloud.get().request(params);
            } catch (TuyaCloud.CloudException e) {
                answer.error(e.getCode(), e.getMessage());
                return;
            }
            answer.success(result);
        });
    }

    static void send(String api, final IResultCallback callback, Object... post) {
        send(api, new Answer() {
            @Override
            public void success(Object answer) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void error(String code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        }, post);
    }

    static <T> T bean(Object json, Class<T> type) {
        return json == null ? null : JSON.parseObject(JSON.toJSONString(json, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect), type);
    }

    static <T> java.util.List<T> list(Object json, Class<T> type) {
        return JSON.parseArray(JSON.toJSONString(json), type);
    }
}
