/*
 * Keeps the state of the doorbell panel's control buttons and turns camera events into handler
 * messages. The constructor looks up the device bean, creates an MQTT device manager, builds the
 * ordered list of panel functions and registers on the SDK event bus, so onDestroy must be called
 * to unregister. onEventMainThread updates the connecting, recording and talking flags.
 * getPreviewFuncList reads those flags to set each function's status before collecting its control
 * bean. onFuncClick hands a clicked id to the matching function, which acts through the shared
 * handler.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.PlayBackFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class ControlBoardModel extends BaseModel implements CameraNotifyEvent, IControlBoardModel {

    public static final int MSG_TALK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_GOTO_MONITION_MONITOR_ACTIVITY = 91297;
    public static final int MSG_PLAYBACK_CLICK = 91299;
    public static final int MSG_PHOTOS_CLICK = 91300;


    /**
     * Set true only by a CONNECT event with status 1 and cleared only by a SESSION event. While
     * false, every preview button except photos is disabled.
     */
    private boolean isConnecting;
    private boolean isRecording = false;
    private boolean isTalking = false;
    private ITuyaMqttCameraDeviceManager mMqttDeviceManager;

    private List<IPanelFunc> mPreviewFuncList;
    private DeviceBean mDeviceBean;

    public ControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
        // Must run after mMqttDeviceManager and mDeviceBean are assigned, because it asks the
        // manager about motion-monitor support and passes getDevId() to the record and cut
        // functions.
        initPreviewList();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * The list order is the display order: the motion-monitor check (only when supported), then
     * talk, record, cut, playback and photos. When the list already exists it is cleared and
     * refilled, keeping the same instance.
     */
    private void initPreviewList() {
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }

        if (mMqttDeviceManager.isSupportMotionMonitor()) {
            mPreviewFuncList.add(new MonitorCheckFunc());
        }
        mPreviewFuncList.add(new TalkFunc());
        mPreviewFuncList.add(new RecordFunc(getDevId()));
        mPreviewFuncList.add(new CutFunc(getDevId()));
        mPreviewFuncList.add(new PlayBackFunc());
        mPreviewFuncList.add(new PhotosFunc());
    }

    /**
     * Statuses are written onto the function objects themselves, so they persist between calls.
     * When isPreview is false, the result is an empty list. For example, when connected and
     * recording, RecordFunc becomes SELECT and every other function UN_ENABLE.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> dpFuncList, boolean isPreview) {
        List<ControlFuncBean> controlFuncBeanList = new ArrayList<ControlFuncBean>();
        if (isPreview) {
            if (!isConnecting) {
                for (IPanelFunc func : dpFuncList) {
                    // While disconnected, PhotosFunc keeps whatever status it last had, and every
                    // other function is disabled.
                    if (!(func instanceof PhotosFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    controlFuncBeanList.add(func.getControlBean());
                }
            } else {
                if (isRecording()) {
                    for (IPanelFunc func : dpFuncList) {
                        if (!(func instanceof RecordFunc)) {
                            func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.SELECT);
                        }
                        controlFuncBeanList.add(func.getControlBean());
                    }
                } else {
                    // Connected and not recording: talk shows SELECT or UN_SELECT from isTalking,
                    // and all others are UN_SELECT.
                    for (IPanelFunc func : dpFuncList) {
                        if (func instanceof TalkFunc) {
                            if (isTalking) {
                                func.setStatus(ControlFuncBean.STATUS.SELECT);
                            } else {
                                func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            }
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        }
                        controlFuncBeanList.add(func.getControlBean());
                    }
                }
            }

        }
        return controlFuncBeanList;
    }


    @Override
    public String getDevId() {
        return mDeviceBean.getDevId();
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        return generateControlBeanList(mPreviewFuncList, true);
    }

    @Override
    public void onFuncClick(String mId) {
        // The loop runs over a copy, so changes to mPreviewFuncList made during onOperate do not
        // disturb it.
        List<IPanelFunc> list = new ArrayList<>();
        list.addAll(mPreviewFuncList);
        for (IPanelFunc func : list) {
            // Matching is by suffix, and only the first match in list order is operated. For
            // example, a clicked id "abcX" matches a function whose id is "X".
            if (mId.endsWith(func.getID())) {
                func.onOperate(mId, mHandler);
                break;
            }
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // Actions not listed here are ignored.
        switch (notifyModel.getAction()) {
            case CONNECT:
                connectEventDeal(notifyModel);
                break;
            case PREVIEW:
                previewEventDeal(notifyModel);
                break;
            case TALK_RESULT:
                talkEventDeal(notifyModel);
                break;
            case RECORD_RESULT:
                recordEventDeal(notifyModel);
                break;
            case SESSION:
                // Clears the connecting flag and sends 2033 with arg1 1, carrying the error
                // message as its object.
                isConnecting = false;
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, notifyModel.getErrorMsg()));
                break;
        }
    }

    private void recordEventDeal(CameraNotifyModel notifyModel) {
        // START with status 1 sets recording and sends 2019. START with status 2 clears it and
        // sends 2018. START with status 0 only clears it. STOP with status 1 clears it and sends
        // 2020 with the event's object. STOP with status 2 clears it silently.
        switch (notifyModel.getSubAction()) {
            case START:
                switch (notifyModel.getStatus()) {
                    case 0:
                        isRecording = false;
                        break;
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                }
                break;
            case STOP:
                switch (notifyModel.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2020, notifyModel.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        break;
                }
                break;
        }
    }

    private void talkEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case START:
                // START with status 0 and STOP with status 0 leave isTalking unchanged and send
                // nothing.
                switch (notifyModel.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                }
                break;
            case STOP:
                switch (notifyModel.getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                    case 0:
                        break;
                }
                break;
        }
    }

    /**
     * Only START sub-actions are handled. Status 1 sends 2041 with arg 0, while statuses 0 and 2
     * send 2041 carrying the error message as its object.
     */
    private void previewEventDeal(CameraNotifyModel notifyModel) {
        if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (notifyModel.getStatus()) {
                case 0:
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2041, notifyModel.getErrorMsg()));
                    break;
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2041, notifyModel.getErrorMsg()));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    private void connectEventDeal(CameraNotifyModel notifyModel) {
        // Any other status leaves isConnecting unchanged, so a non-success connect event does not
        // clear it.
        if (notifyModel.getStatus() == 1) {
            isConnecting = true;
        }
    }


}
