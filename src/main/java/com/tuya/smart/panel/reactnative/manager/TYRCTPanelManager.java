/*
 * Gives the panel's JS side access to the presenter of the current `RNPanelActivity`. Every method
 * first looks up that presenter. If there is none, methods with callbacks call `fail` with no
 * arguments, and the others just return. Data-point maps from JS are turned into a `HashMap` and
 * then into a JSON string with fastjson before reaching the presenter. The presenter's SDK-style
 * success/error results are adapted back into the two JS callbacks by `result()`.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BasePresenter2;
import unnamed.ReactDataConverter;

/**
 * The panel API of the RN panels ("TYRCTPanelManager"): the panel's JS side asks its presenter for the device's info,
 * sends data points, opens the timers and the settings page, and keeps its own settings.
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule {

    public TYRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTPanelManager";
    }

    /**
     * Returns null when there is no current activity or when it is not an `RNPanelActivity`, so
     * every caller must check for null.
     */
    private BasePresenter2 presenter() {
        Activity activity = getCurrentActivity();
        return activity instanceof RNPanelActivity ? ((RNPanelActivity) activity).getPresenter() : null;
    }

    /**
     * Adapts two JS callbacks to the SDK callback. A React Native callback may be invoked only
     * once, and only one of the two is ever called here.
     */
    private static IResultCallback result(final Callback success, final Callback fail) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On a presenter error, JS receives (code, message). When there is no presenter at
                // all, it receives no arguments, so JS must handle both shapes.
                fail.invoke(code, error);
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        };
    }

    /** The device's (or group's) info: schema, dps, online, name, ids... */
    @ReactMethod
    public void getDevInfo(Callback callback) {
        BasePresenter2 presenter = presenter();
        // Unlike the other methods, this one has no fail callback: a missing presenter is reported
        // as null through the same callback.
        callback.invoke(presenter == null ? null : presenter.getDataMap());
    }

    /** Sends data points ({dpId: value}) the way the SDK chooses. */
    @ReactMethod
    public void putDpData(ReadableMap dps, Callback success, Callback fail) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) { fail.invoke(); return; }
        // For example, `{"1": true}` from JS reaches the presenter as the string `{"1":true}`.
        presenter.publishDps(JSON.toJSONString(dps.toHashMap()), result(success, fail));
    }

    @ReactMethod
    public void putLocalDpData(ReadableMap dps, Callback success, Callback fail) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) { fail.invoke(); return; }
        // Uses the same conversion as `putDpData`; only the presenter method it calls differs.
        presenter.publishDpsLocal(JSON.toJSONString(dps.toHashMap()), result(success, fail));
    }

    @ReactMethod
    public void putCloudDpData(ReadableMap dps, Callback success, Callback fail) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) { fail.invoke(); return; }
        // Uses the same conversion as `putDpData`; only the presenter method it calls differs.
        presenter.publishDpsInternet(JSON.toJSONString(dps.toHashMap()), result(success, fail));
    }

    /** Asks the device to report one data point (it comes as a dpDataChange event). */
    @ReactMethod
    public void getDp(String dpId, Callback success, Callback fail) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) { fail.invoke(); return; }
        presenter.getDp(dpId, result(success, fail));
    }

    /** Asks the device to report the given data points ({dpIds: [..]}). */
    @ReactMethod
    public void getDpsInfo(ReadableMap map, Callback success, Callback fail) {
        // The ids are read before the presenter check, so the `dpIds` array is read even when
        // `fail` is called afterwards.
        List<Integer> dpIds = new ArrayList<>();
        for (int i = 0; i < map.getArray("dpIds").size(); i++) {
            dpIds.add(map.getArray("dpIds").getInt(i));
        }
        BasePresenter2 presenter = presenter();
        if (presenter == null) { fail.invoke(); return; }
        presenter.queryDpsInfo(dpIds, result(success, fail));
    }

    /** The device's timers. */
    @ReactMethod
    public void gotoDeviceAlarm(String dpId) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) return;
        presenter.openAlarm(dpId);
    }

    /** The timers of one data point: {dpId, taskName, repeat, background}. */
    @ReactMethod
    public void gotoDpAlarm(ReadableMap map) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) return;
        // `repeat` and `background` fall back to 0 when JS leaves them out; `dpId` and `taskName`
        // have no fallback.
        presenter.openNewDpAlarm(map.getString("dpId"), map.getString("taskName"),
                map.hasKey("repeat") ? map.getInt("repeat") : 0, map.hasKey("background") ? map.getInt("background") : 0);
    }

    /** The settings page. */
    @ReactMethod
    public void showDeviceMenu() {
        BasePresenter2 presenter = presenter();
        if (presenter == null) return;
        presenter.openMorePanel();
    }

    @ReactMethod
    public void getDeviceProperty(final Callback success, final Callback fail) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) { fail.invoke(); return; }
        // The properties map is converted into a bridge map, because a plain Java `Map` cannot be
        // passed to a JS callback.
        presenter.queryProperties(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                success.invoke(ReactDataConverter.toWritableMap(result));
            }

            @Override
            public void onError(String code, String msg) {
                fail.invoke(code, msg);
            }
        });
    }

    @ReactMethod
    public void saveDeviceProperty(ReadableMap map, Callback success, Callback fail) {
        BasePresenter2 presenter = presenter();
        if (presenter == null) { fail.invoke(); return; }
        // Both `code` and `value` are read as strings, so JS must send the value as a string.
        presenter.updateDeviceSetting(map.getString("code"), map.getString("value"), result(success, fail));
    }
}
