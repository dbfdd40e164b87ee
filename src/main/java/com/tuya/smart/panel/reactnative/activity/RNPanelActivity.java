/*
 * Builds a MeshTarget from the device id, group id and online flag read through PanelDeviceInfo,
 * lets MeshPresenterFactory choose the presenter, and ties the presenter to the Activity's start,
 * stop and destroy. As an IPanelView it receives the presenter's callbacks and forwards each one
 * to JS through emit, several of them as maps that dpMap builds from a JSON data-point string. A
 * result from the settings page either closes the panel or sends fresh device data to JS.
 */
package com.tuya.smart.panel.reactnative.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuyasmart.stencil.event.type.ScanEventModel;

import unnamed.BasePresenter2;
import unnamed.IPanelView;
import unnamed.MeshPresenterFactory;
import unnamed.MeshTarget;
import unnamed.PanelDeviceInfo;
import unnamed.ReactDataConverter;
import unnamed.TimedReactDelegate;

/**
 * A device's or group's RN panel: the panel's JS app runs in it (TimedReactDelegate loads the panel's bundle), its
 * presenter is the one MeshPresenterFactory chooses for the device or group. The panel module (TYRCTPanelManager)
 * reaches the presenter through this screen; what the presenter reports goes to JS as device events.
 */
public class RNPanelActivity extends ReactActivity implements IPanelView {
    public static final String MAIN_COMPONENT = "TuyaRNApp";
    private BasePresenter2 presenter;

    @Override
    protected String getMainComponentName() {
        return MAIN_COMPONENT;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new TimedReactDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is made before super.onCreate, which starts the React delegate, so
        // anything that reaches getPresenter during startup finds it set.
        MeshTarget target = new MeshTarget.Builder()
                .setDeviceId(PanelDeviceInfo.getDeviceId(this))
                .setGroupId(PanelDeviceInfo.getGroupId(this))
                .setOnline(PanelDeviceInfo.isOnline(this))
                .build();
        presenter = MeshPresenterFactory.create(target, this);
        super.onCreate(savedInstanceState);
    }

    public BasePresenter2 getPresenter() {
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        // The presenter stops before the Activity does and is destroyed before it, the reverse of
        // onStart, where the Activity starts first.
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /** The settings page closed: the panel closes too, or shows the changed name. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: an unrelated request, a result other than OK, or a missing
        // intent changes nothing.
        if (requestCode == PanelMoreActivity.REQUEST_PANEL_MORE && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("extra_result_need_exit", false)) {
                finish();
            } else {
                onDeviceInfoUpdate();
            }
        }
    }

    private void emit(String event, Object data) {
        ReactContext context = getReactInstanceManager().getCurrentReactContext();
        // Events are dropped, not queued, while no React context exists, for example before the JS
        // app has loaded.
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
        }
    }

    /**
     * devId is left out when null, so dpDataChange carries only dps while the device and
     * sub-device events carry both; dpStr is parsed with fastjson into the dps map.
     */
    private static WritableMap dpMap(String devId, String dpStr) {
        WritableMap map = Arguments.createMap();
        if (devId != null) {
            map.putString("devId", devId);
        }
        map.putMap("dps", ReactDataConverter.toWritableMap(com.alibaba.fastjson.JSON.parseObject(dpStr)));
        return map;
    }

    @Override
    public void onDpUpdate(String dpStr) {
        emit("dpDataChange", dpMap(null, dpStr));
    }

    @Override
    public void onDeviceDpUpdate(String devId, String dpStr) {
        emit("deviceDpDataChange", dpMap(devId, dpStr));
    }

    @Override
    public void onSubDeviceDpUpdate(String devId, String dpStr) {
        emit("subDeviceDpDataChange", dpMap(devId, dpStr));
    }

    @Override
    public void onSubDeviceChanged(String devId, String type, WritableMap info) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putString("type", type);
        map.putMap("info", info);
        emit("subDeviceChange", map);
    }

    @Override
    public void onSubDeviceInfoUpdate(String devId, WritableMap info) {
        // Sends info alone as the event body, without devId.
        emit("subDeviceInfoChange", info);
    }

    @Override
    public void onScanEvent(ScanEventModel event) {
        emit("scanResult", event.getResult());
    }

    @Override
    public void onOnlineStatusChanged(boolean online) {
        // The boolean itself is the event body, not a map.
        emit("deviceOnline", online);
    }

    @Override
    public void onLocalOnlineStatusChanged(boolean online) {
        emit("deviceLocalOnline", online);
    }

    @Override
    public void onNetworkStatusChanged(boolean available) {
        emit("networkStateChange", available);
    }

    @Override
    public void onDeviceInfoUpdate() {
        // The event body is presenter.getDataMap(), read at the moment of emitting.
        emit("deviceChanged", presenter.getDataMap());
    }
}
