package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The base of a TOCO camera page's model: the device and its data points; it listens to the camera events on the SDK
 * event bus while it lives.
 */
public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent {
    protected DeviceBean mDeviceBean;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        // Registered once the fields are set. Each model must reach onDestroy so the bus stops
        // holding it.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Empty, so a subclass overrides it only when it needs events.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel model) {
    }

    @Override
    public void onDestroy() {
        // Unregistered first so that no event arrives while the manager is being torn down.
        TuyaSdk.getEventBus().unregister(this);
        mMQTTCamera.onDestroy();
        super.onDestroy();
    }
}
