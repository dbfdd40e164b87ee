/*
 * Common base for the old settings page models. On construction it loads the device record,
 * creates an MQTT data point manager and gets the firmware manager for the device id, then
 * registers on the SDK event bus. Camera events for other devices are dropped. A remove event
 * finishes the camera pages, and an update event reloads the device record and sends message 2070
 * to the handler. onDestroy must be called to unregister and release both managers.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The base of the old camera settings models: the device, its data points (MQTT) and its firmware manager; it hears the
 * camera events while it lives. A renamed device is read again (2070), a removed one closes the camera pages.
 */
public abstract class BasePanelMoreModel extends BaseModel implements CameraNotifyEvent {
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    protected IIPCOTAManager mIPCOTAManager;
    protected DeviceBean mDeviceBean;
    private final String mDevId;

    public BasePanelMoreModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        // The getters below handle a null record, giving a null UUID and an empty name.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        mIPCOTAManager = IPCOTAManager.getInstance(devId);
        // Because registration happens in the constructor, events can arrive as soon as the object
        // exists; onDestroy is the only place that unregisters.
        TuyaSdk.getEventBus().register(this);
    }

    public String getDevId() {
        return mDevId;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public String getUUID() {
        return mDeviceBean == null ? null : mDeviceBean.getUuid();
    }

    public String getDeviceName() {
        return mDeviceBean == null ? "" : mDeviceBean.getName();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Events with no device id are not filtered out and are handled as if meant for this
        // device.
        if (model.getDevId() != null && !model.getDevId().equals(mDevId)) {
            return;
        }
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == model.getAction()) {
            ActivityUtils.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == model.getAction()) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            // The record is reloaded before the message goes out, so the handler reads the new
            // name through getDeviceName.
            mHandler.sendEmptyMessage(2070);
        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        mMQTTCamera.onDestroy();
        mIPCOTAManager.onDestroy();
        super.onDestroy();
    }
}
