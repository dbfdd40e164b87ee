/*
 * Gathers the per-camera resources in its constructor: the cached DeviceBean, a P2P camera from
 * the factory, an MQTT data-point manager bound to this model, and the device's OTA manager. It
 * registers on the SDK event bus at construction. When the SDK reports an update for this device,
 * it refreshes the cached bean and tells the handler. It tracks whether the panel is in front
 * through onResume and onPause. onDestroy must be called to unregister and to release the MQTT and
 * OTA managers.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The base of a camera panel's model: the device, its P2P camera, its data points (MQTT) and its firmware manager;
 * it listens to the camera events on the SDK event bus while it lives.
 */
public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent {
    /** The P2P SDK in use: 2, the Tuya P2P camera with its cloud configuration. */
    private static final int SDK_PROVIDER = 2;

    protected ICameraP2P mTuyaSmartCamera;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    protected IIPCOTAManager mIPCOTAManager;
    protected DeviceBean mDeviceBean;
    /**
     * Protected and not final, so a subclass may change it from the default provider.
     */
    protected int sdkProvider = SDK_PROVIDER;
    /** Whether the panel is in front. */
    protected boolean isFont;
    private final String mDevId;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        // May be null when the SDK does not know the device; isShare and inOnline then answer
        // false.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mTuyaSmartCamera = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(devId);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        mIPCOTAManager = IPCOTAManager.getInstance(devId);
        TuyaSdk.getEventBus().register(this);
    }

    public String getDevId() {
        return mDevId;
    }

    public int getSdkProvider() {
        return sdkProvider;
    }

    /**
     * False when the factory returned no camera for the id.
     */
    public boolean isInitCamera() {
        return mTuyaSmartCamera != null;
    }

    public boolean isShare() {
        // Boolean.TRUE.equals treats a null flag as false, so an unknown share state reads as not
        // shared.
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsShare());
    }

    public boolean inOnline() {
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsOnline());
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Only DEVICE_UPDATE events for this device count. mDevId must not be null, or equals
        // throws.
        if (CameraNotifyModel.ACTION.DEVICE_UPDATE == model.getAction() && mDevId.equals(model.getDevId())) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            mHandler.sendEmptyMessage(2070);
        }
    }

    public void onPause() {
        isFont = false;
    }

    public void onResume() {
        isFont = true;
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        mMQTTCamera.onDestroy();
        mIPCOTAManager.onDestroy();
        super.onDestroy();
    }
}
