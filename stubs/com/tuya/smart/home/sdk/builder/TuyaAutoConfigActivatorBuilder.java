// Stand-in for the Tuya SDK's TuyaAutoConfigActivatorBuilder (auto-config / router activation of found devices): written from its callers.
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

import java.util.List;

public class TuyaAutoConfigActivatorBuilder {
    private Context context;
    private List<String> devIds;
    private String token;
    private long timeOut = 100;
    private ITuyaSmartActivatorListener listener;

    public TuyaAutoConfigActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public TuyaAutoConfigActivatorBuilder setDevIds(List<String> devIds) {
        this.devIds = devIds;
        return this;
    }

    public TuyaAutoConfigActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public TuyaAutoConfigActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaAutoConfigActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
