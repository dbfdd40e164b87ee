/*
 * Base class for models tied to one device. The constructor looks up the device bean for the given
 * id, registers this model for camera notification events and opens an MQTT camera device manager.
 * onDestroy removes that registration and releases the manager. Each incoming event either closes
 * the camera screens, refreshes the cached bean, or forwards data to the handler given at
 * construction. Subclasses read the device's UUID and product id through getters that check for a
 * missing bean first.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.MessageFactory;

public class BaseFaceModel extends BaseModel implements CameraNotifyEvent {
    protected DeviceBean mDeviceBean;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    public BaseFaceModel(Context context, String devID, SafeHandler handler) {
        super(context, handler);

        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
        // When the id is unknown, the camera screens are closed and construction stops here. The
        // bean and the MQTT manager then stay null, so both getters return null.
        if ((mDeviceBean == null)) {
            ActivityUtils.finishCamera();
            return;
        }
        TuyaSdk.getEventBus().register(this);
        // A failure creating the manager is only printed, which leaves mMQTTCamera null. onDestroy
        // checks for that before using it.
        try {
            mMQTTCamera = new MqttIPCCameraDeviceManager(devID, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the bean again by its own device id so that later getter calls see updated device
     * data. A null bean stays null.
     */
    protected void reset() {
        if (mDeviceBean != null) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        }
    }

    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == event.getAction()) {
            ActivityUtils.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == event.getAction()) {
            reset();

            // reset runs first, so the bean is already refreshed when the handler's receiver
            // processes message 2070.
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == event.getAction()) {
            Object obj = event.getObj();
            mHandler.sendMessage(MessageFactory.createMessageWithObj(2095, obj));
        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null)
            mMQTTCamera.onDestroy();
        // With the bean cleared, getUUID and getProductId return null after destruction.
        mDeviceBean = null;
    }
}
