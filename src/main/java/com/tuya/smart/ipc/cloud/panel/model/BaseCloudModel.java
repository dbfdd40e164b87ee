/*
 * Base model for cloud camera panels, which also acts as a P2P camera listener. It resolves the
 * device bean by id, then creates a cloud camera and a CameraCloudBusiness instance. Among the
 * listener callbacks, only decoded YUV frames produce output: they post message 2080 to the
 * handler with reserve1 as the object. The frame-data and session-status callbacks are empty.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

import unnamed.MessageFactory;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener{
    protected DeviceBean mDeviceBean;
    protected ITYCloudCamera mCloudCamera;
    protected boolean isFont;

    protected CameraCloudBusiness mCameraBusiness;

    public BaseCloudModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);

        this.mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown device id finishes the camera screen and returns early, leaving mCloudCamera
        // and mCameraBusiness null, so subclasses must cope with those nulls.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        this.mCloudCamera = new TYCloudCamera();

        initBusiness();
    }

    public String getDevId() {

        // Returns null once onDestroy has cleared the device bean.
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    private void initBusiness(){
        mCameraBusiness = new CameraCloudBusiness();
    }

    @Override
    public void onDestroy() {
        mDeviceBean = null;
        // The null check covers the case where construction returned early before the business was
        // created.
        if (mCameraBusiness != null){
            mCameraBusiness.onDestroy();
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int fps, int bitrate, long reserve1, long reserve2, long reserve3, Object camera) {
        // arg1 is fixed at 0, and reserve1 is boxed as the message object.
        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2080, 0, Long.valueOf(reserve1)));
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {

    }


}
