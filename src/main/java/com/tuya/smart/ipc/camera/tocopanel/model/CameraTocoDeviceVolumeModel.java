/*
 * Backs the device-volume settings screen for a TOCO camera found by device id. The constructor
 * registers on the event bus and builds the camera handle and a list with one volume function, so
 * onDestroy must be called to unregister. getListShowData rebuilds the display items from the
 * functions that report support, and getVolume and setVolume convert between the UI scale and the
 * device value by a factor of 10. Config, volume-set and connect notifications become numbered
 * handler messages, where status 1 gives arg 0 and status 2 gives arg 1.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;

import com.tocoPlayer.TOCOPlayer;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.tocopanel.func.FuncTocoDeviceVolume;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class CameraTocoDeviceVolumeModel extends BaseModel implements CameraNotifyEvent, ICameraTocoDeviceVolumeModel {
    /**
     * Factor between the UI volume and the device's intercom-volume config value.
     */
    private final static int VOLUME_RATIO=10;
    private DeviceBean mDeviceBean;
    private ITOCOCamera mTOCOCamera;
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * Filled once in the constructor and only read afterwards.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraTocoDeviceVolumeModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Registers before the camera handle exists, so this model receives camera notifications
        // as soon as construction ends.
        TuyaSdk.getEventBus().register(this);
        mTOCOCamera = TOCOCameraManager.generateTOCOCamera(context, mDeviceBean);
        initAllFuncList();
    }

    @Override
    public boolean isConnect() {
        return mTOCOCamera.isConnect();
    }

    @Override
    public void connect() {
        mTOCOCamera.connect();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncTocoDeviceVolume(mTOCOCamera));
    }
    @Override
    public List<IDisplayableItem> getListShowData(){
        // The shared list is cleared and refilled on each call, so a list returned earlier changes
        // when this is called again.
        initShowData();
        return mShowData;
    }
    private void initShowData() {
        mShowData.clear();
        for (ICameraFunc funcBean : mFuncList) {
            if (funcBean.isSupport()) {
                mShowData.addAll(funcBean.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public int getVolume() {
        // Reads the device value and multiplies it, so a stored 5 is shown as 50.
        return mTOCOCamera.getConfig(TOCOPlayer.DeviceConfigType.DeviceType_intercom_volume.ordinal()) * VOLUME_RATIO;
    }

    @Override
    public void setVolume(int volume) {
        // Integer division drops the remainder: 57 is sent as "5" and any value under 10 as "0".
        mTOCOCamera.setConfig(String.valueOf(volume/VOLUME_RATIO),TOCOPlayer.DeviceConfigType.DeviceType_intercom_volume.ordinal());
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        switch (event.getAction()) {
            case TOCO_CONFIG:
                getConfigEventDeal(event);
                break;
            case TOCO_SET_DEVICE_VOLUME:
                setVolumeEventDeal(event);
                break;
            case CONNECT:
                connectEventDeal(event);
                break;
        }
    }

    /**
     * Same mapping as the live panel: 2033 for START and 999 for OVER, where status 2 gives arg 1
     * (with the error message on START) and status 1 gives arg 0.
     */
    private void connectEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()){
            case 2:
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, event.getErrorMsg()));
                } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.OVER) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(999, 1));
                }
                break;
            case 1:
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 0));
                } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.OVER) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(999, 0));
                }
                break;
        }
    }

    /**
     * The result of setting the volume goes out on code 1001; statuses other than 1 or 2 send
     * nothing.
     */
    private void setVolumeEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()){
            case 1:
                mHandler.sendMessage(MessageFactory.createMessageWithArg(1001, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessageWithArg(1001, 1));
                break;
        }
    }

    /**
     * The result of reading the config goes out on code 1002, with the same status-to-argument
     * rule.
     */
    private void getConfigEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()){
            case 1:
                mHandler.sendMessage(MessageFactory.createMessageWithArg(1002, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessageWithArg(1002, 1));
                break;
        }
    }

    @Override
    public void disconnect() {
        // Closes only the P2P link, not the full camera connection.
        mTOCOCamera.disconnectOnlyP2P();
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }
}
