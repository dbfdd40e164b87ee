// Stand-in for the Tuya SDK's Business (cloud API requests): written from its callers in this app; backed by the in-memory cloud.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private interface Converter<T> {
        T convert(String json);
    }

    private volatile boolean destroyed;

    public <T> void asyncRequest(ApiParams params, final Class<T> type, ResultListener<T> listener) {
        later(params, json -> toObject(json, type), listener);
    }

    public <T> void asyncArrayList(ApiParams params, final Class<T> type, ResultListener<ArrayList<T>> listener) {
        later(params, json -> new ArrayList<>(JSON.parseArray(json, type)), listener);
    }

    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> type) {
        return call(params, json -> toObject(json, type));
    }

    /** Answers that are still on their way are not delivered any more. */
    public void onDestroy() {
        destroyed = true;
    }

    private <T> void later(final ApiParams params, final Converter<T> converter, final ResultListener<T> listener) {
        TuyaCloud.later(() -> {
            if (destroyed || listener == null) {
                return;
            }
            BusinessResult<T> result = call(params, converter);
            if (result.getBizResponse().isSuccess()) {
                listener.onSuccess(result.getBizResponse(), result.getBizResult(), params.getApiName());
            } else {
                listener.onFailure(result.getBizResponse(), null, params.getApiName());
            }
        });
    }

    private static <T> BusinessResult<T> call(ApiParams params, Converter<T> converter) {
        try {
            // The request never leaves the process in this stub: TuyaCloud.get().request answers
            // it from in-memory data, whereas the SDK's Business sends the API call to the Tuya
            // cloud over HTTP.
            Object answer = TuyaCloud.get().request(params);
            String json = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
            T value = converter.convert(json);
            return new BusinessResult<>(new BusinessResponse(true, null, null, json), value);
        } catch (TuyaCloud.CloudException e) {
            return new BusinessResult<>(new BusinessResponse(false, e.getCode(), e.getMessage(), null), null);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T toObject(String json, Class<T> type) {
        if (type == String.class) {
            return (T) json;
        }
        return JSON.parseObject(json, type);
    }

    // ---- pairing area: answers that are maps of beans by key ----

    public <T> void asyncHashMap(ApiParams params, final Class<T> type, ResultListener<java.util.Map<String, T>> listener) {
        later(params, json -> {
            java.util.Map<String, T> map = new java.util.LinkedHashMap<>();
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
            for (String key : object.keySet()) {
                map.put(key, object.getObject(key, type));
            }
            return map;
        }, listener);
    }

    // ---- Bluetooth area: an answer's field as the result (atop.public.gettime's "time") ----

    public <T> void asyncRequest(ApiParams params, final Class<T> type, final String field, ResultListener<T> listener) {
        later(params, json -> toObject(JSON.parseObject(json).getString(field), type), listener);
    }
}
