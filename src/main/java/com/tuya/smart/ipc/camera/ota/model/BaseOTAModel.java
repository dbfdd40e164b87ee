/*
 * Base for OTA models: it looks up the device in the home SDK's cache and, if found, registers for
 * camera notify events and gets the device's OTA manager. Notify events become messages on the
 * shared handler (codes 2070, 2095, 2097), while a removed or vanished device finishes the camera
 * screens. onDestroy undoes the registration and releases the OTA manager.
 */
package com.tuya.smart.ipc.camera.ota.model;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.MessageFactory;

public abstract class BaseOTAModel extends BaseModel implements CameraNotifyEvent {
    protected DeviceBean mDeviceBean;
    protected IIPCOTAManager mIPCOTAManager;

    public BaseOTAModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no cached device, the camera screens are finished and the constructor returns
        // before registering or fetching the OTA manager, so both fields stay null and subclasses
        // must allow for that.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        TuyaSdk.getEventBus().register(this);

        // A failure from getInstance is only printed, so mIPCOTAManager can stay null, which
        // onDestroy checks.
        try {
            mIPCOTAManager = IPCOTAManager.getInstance(devId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the device by its id so later calls see updated data; if the device has left the
     * cache, the field becomes null.
     */
    protected void reset() {
        if (mDeviceBean != null) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        }

    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // Actions are compared by reference, and any action not listed is ignored.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == notifyModel.getAction()) {
            ActivityUtils.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == notifyModel.getAction()) {
            reset();
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == notifyModel.getAction()) {
            mHandler.sendMessage(MessageFactory.createMessageWithObj(2095, notifyModel.getObj()));
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == notifyModel.getAction()) {
            // The status message is sent before the refresh, so it goes out even when the refresh
            // finds the device gone and the camera screens are finished.
            mHandler.sendMessage(MessageFactory.createMessageWithObj(2097, notifyModel.getObj()));
            if (mDeviceBean != null) {
                mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
            }
            if (null == mDeviceBean) {
                ActivityUtils.finishCamera();
            }
        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        mDeviceBean = null;
        if(mIPCOTAManager != null){
            mIPCOTAManager.onDestroy();
        }
    }
}
