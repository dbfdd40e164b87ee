package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The base of a camera model that works on the camera's data points only (MQTT), without a video session.
 */
public abstract class BaseMqttModel extends BaseModel implements CameraNotifyEvent {
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    private final String mDevId;

    /**
     * A lighter camera model that holds only an MQTT data-point manager bound to this model.
     * Unlike the full camera model, it does not register on the SDK event bus, and its event
     * handler does nothing unless a subclass overrides it. onDestroy releases the manager before
     * the base teardown.
     */
    public BaseMqttModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
    }

    public String getDevId() {
        return mDevId;
    }

    /**
     * Empty here; a subclass overrides it to react to camera events.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel model) {
    }

    @Override
    public void onDestroy() {
        mMQTTCamera.onDestroy();
        super.onDestroy();
    }
}
