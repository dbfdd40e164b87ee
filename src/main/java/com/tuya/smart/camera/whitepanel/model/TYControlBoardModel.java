/*
 * Builds control-board state for a camera panel. It keeps one list of panel functions for live
 * preview and one for playback, and turns them into ControlFuncBean lists whose statuses follow
 * flags for connection, talk, recording and playback. Camera notify events from the SDK event bus
 * set those flags and forward results to the handler as numbered messages. A click is dispatched
 * by matching the command's suffix against each function's id. onDestroy unregisters from the bus
 * and releases the MQTT device manager.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.func.BlubFunc;
import com.tuya.smart.camera.whitepanel.func.PlaybackDateFunc;
import com.tuya.smart.camera.whitepanel.func.PtzFunc;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class TYControlBoardModel extends BaseModel implements CameraNotifyEvent, ITYControlBoardModel {

    private DeviceBean mDeviceBean;
    /**
     * The play mode is only stored and returned here, and it starts as LIVE.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;

    //mqtt device manager
    private ITuyaMqttCameraDeviceManager mMqttDeviceManager;

    /**
     * These flags are written only by the event handlers below and are read when bean lists are
     * built.
     */
    private boolean isConnecting;
    private boolean isTalking;
    private boolean isPlaybacking;
    private boolean isRecording = false;
    private List<IPanelFunc> mPreviewFuncList;
    private List<IPanelFunc> mPlaybackFuncList;


    public TYControlBoardModel(Context context, SafeHandler mHandler, String devId) {
        super(context, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The manager must exist before the lists are built, because initPreviewList asks it for
        // motion, PTZ and bulb support.
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
        initPreviewList();
        initPlaybackList();
        // Registration comes last, so events arrive only after both lists exist; onDestroy undoes
        // it.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * The list is rebuilt in place on each call, so capability checks run again every time. The
     * order of the adds is the order of the returned beans.
     */
    private void initPreviewList() {
        if (this.mPreviewFuncList == null) {
            this.mPreviewFuncList = new ArrayList<>();
        } else {
            this.mPreviewFuncList.clear();
        }
        if (mMqttDeviceManager.isSupportMotionMonitor()) {
            this.mPreviewFuncList.add(new MonitorCheckFunc());
        }

        // Talk comes from stored hardware capability. A count of 2 adds it directly. A count of 1
        // adds it only when the single capability is 2. A missing count (-1) or any other value
        // leaves it out.
        SharedPreferencesUtil spu = new SharedPreferencesUtil(mContext, getDevId());
        int count = spu.getIntValue("hardwareCapability_count", -1);
        if (count == 2) {
            this.mPreviewFuncList.add(new TalkFunc());
        } else if (count == 1) {
            int capa = spu.getIntValue("hardwareCapability", -1);
            if (capa == 2) {
                this.mPreviewFuncList.add(new TalkFunc());
            }
        }

        if (mMqttDeviceManager.isSupportPTZ()) {
            this.mPreviewFuncList.add(new PtzFunc());
        }
        // Record, cut and photos are added in every case.
        this.mPreviewFuncList.add(new RecordFunc(getDevId()));
        this.mPreviewFuncList.add(new CutFunc(getDevId()));
        this.mPreviewFuncList.add(new PhotosFunc());
        if (mMqttDeviceManager.isSupportBulb()) {
            this.mPreviewFuncList.add(new BlubFunc());
        }
    }


    /**
     * The playback list is fixed, with no capability checks, and only the constructor builds it.
     */
    private void initPlaybackList() {
        if (this.mPlaybackFuncList == null) {
            this.mPlaybackFuncList = new ArrayList<>();
        } else {
            this.mPlaybackFuncList.clear();
        }
        this.mPlaybackFuncList.add(new PlaybackDateFunc());
        this.mPlaybackFuncList.add(new RecordFunc(getDevId()));
        this.mPlaybackFuncList.add(new CutFunc(getDevId()));
        this.mPlaybackFuncList.add(new PhotosFunc());
    }


    /**
     * isDeal selects the preview rules (true) or the playback rules (false). Each function's
     * status is set before its bean is collected, and list order is kept. A function a branch does
     * not touch keeps the status it already had.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> dataList, boolean isDeal) {
        List<ControlFuncBean> controlFuncBeans = new ArrayList<>();
        if (isDeal) {
            // Recording overrides every other state: the record function is shown as selected and
            // all the rest are disabled.
            if (isRecording()) {
                for (IPanelFunc func : dataList) {
                    if (!(func instanceof RecordFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    } else {
                        func.setStatus(ControlFuncBean.STATUS.SELECT);
                    }
                    controlFuncBeans.add(func.getControlBean());
                }
            } else if (!isConnecting) {
                for (IPanelFunc func : dataList) {
                    if (!(func instanceof PhotosFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    controlFuncBeans.add(func.getControlBean());
                }
            } else {
                // When connected, talk shows as selected while a talk session is active, and every
                // other function is unselected.
                for (IPanelFunc func : dataList) {
                    if (func instanceof TalkFunc) {
                        if (isTalking) {
                            func.setStatus(ControlFuncBean.STATUS.SELECT);
                        } else {
                            func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        }
                    } else {
                        func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                    }
                    controlFuncBeans.add(func.getControlBean());
                }
            }
        } else {
            // Recording follows the same rule as in preview.
            if (isRecording()) {
                for (IPanelFunc func : dataList) {
                    if (!(func instanceof RecordFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    } else {
                        func.setStatus(ControlFuncBean.STATUS.SELECT);
                    }
                    controlFuncBeans.add(func.getControlBean());
                }
            } else {
                // An SD card state of 5 disables every playback function and returns early.
                // stateSDCard also yields 5 when the status is unsupported, null or not an
                // Integer. For example, a device without SD status gives 5, so all functions are
                // disabled.
                boolean hasSDcard = 5 == stateSDCard();
                if (hasSDcard) {
                    for (IPanelFunc func : dataList) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        controlFuncBeans.add(func.getControlBean());
                    }
                    return controlFuncBeans;
                }

                // When not playing back, only photos and the date picker keep their status and the
                // others are disabled.
                if (!isPlaybacking) {
                    for (IPanelFunc func : dataList) {
                        if (!(func instanceof PhotosFunc) && !(func instanceof PlaybackDateFunc)) {
                            func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        }
                        controlFuncBeans.add(func.getControlBean());
                    }

                } else {
                    // While playback runs, every function is unselected.
                    for (IPanelFunc func : dataList) {
                        func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        controlFuncBeans.add(func.getControlBean());
                    }
                }
            }
        }
        return controlFuncBeans;
    }


    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        // Each request rebuilds the preview list, so new function objects replace the old ones.
        initPreviewList();
        return generateControlBeanList(mPreviewFuncList, true);
    }


    @Override
    public List<ControlFuncBean> getPlaybackFuncList() {
        // Playback reuses the list built in the constructor.
        return generateControlBeanList(mPlaybackFuncList, false);
    }


    @Override
    public void onDestroy() {
        // The model must not be used after this call, because stateSDCard and initPreviewList both
        // dereference the manager that is set to null here.
        TuyaSdk.getEventBus().unregister(this);
        if (mMqttDeviceManager != null) {
            mMqttDeviceManager.onDestroy();
            mMqttDeviceManager = null;
        }
    }


    /**
     * 操作项
     *
     * @param cmd
     */
    @Override
    public void onFuncClick(String cmd) {
        // Preview functions are checked before playback ones, and the first function whose id ends
        // the command handles it. For example, a command ending in "123" goes to the first
        // function with id "123". Because matching is by suffix, an id of "23" would match that
        // command too. A command with no match does nothing.
        List<IPanelFunc> datalist = new ArrayList<>();
        datalist.addAll(mPreviewFuncList);
        datalist.addAll(mPlaybackFuncList);

        for (IPanelFunc item : datalist) {
            if (cmd.endsWith(item.getID())) {
                item.onOperate(cmd, mHandler);
                return;
            }
        }
    }


    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isTalkBacking() {
        return isTalking;
    }


    @Override
    public void setMode(ICameraP2P.PLAYMODE mode) {
        mMode = mode;
    }

    @Override
    public ICameraP2P.PLAYMODE getPlaymode() {
        return mMode;

    }

    @Override
    public String getDevId() {
        return mDeviceBean.getDevId();
    }

    @Override
    public int stateSDCard() {
        // Returns the device's integer SD card status when the device supports it. If it does not,
        // or the value is null or not an Integer, it falls back to 5.
        if (mMqttDeviceManager.isSupportSDcardStatus()) {
            Object value = mMqttDeviceManager.getSDCardStatusValue();
            if (value != null && value instanceof Integer) {
                return (int) value;
            }
        }
        return 5;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Actions without a case here are ignored.
        switch (model.getAction()) {
            case CONNECT:
                connectEventDeal(model);
                break;
            case SESSION:
                // A session event always clears the connection and posts 2033 with arg 1 and the
                // event's error message.
                isConnecting = false;
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, model.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(model);
                break;
            case RECORD_RESULT:
                recordEventDeal(model);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(model);
                break;
            case MUTE_SET:
                // A mute result changes no state and only posts 2024.
                mHandler.sendEmptyMessage(2024);
                break;
            case TALK_RESULT:
                talkEventDeal(model);
                break;
            case BULB:
                parseBulbSignal(model);
                break;
            default:
        }
    }

    private void connectEventDeal(CameraNotifyModel model) {
        // Status 1 marks the model as connected without posting a message. Status 2 marks it as
        // disconnected and posts 2033 with arg 1, the same code a session error uses.
        switch (model.getStatus()) {
            case 1:
                isConnecting = true;
                break;
            case 2:
                isConnecting = false;
                mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 1));
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel model) {
        // Only start results are forwarded. Status 1 posts 2041 with arg 0, status 2 posts it with
        // arg 1, and status 0 is ignored.
        if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (model.getStatus()) {
                case 0:
                    break;
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2041, 1));
                    break;
                default:
            }
        }
    }

    private void playbackEventDeal(CameraNotifyModel model) {
        // Throughout, status 1 means success and 2 means failure. Each result updates
        // isPlaybacking, which decides the playback button states.
        switch (model.getSubAction()) {
            // A day-date request result always ends playback and reports error 2046 with empty
            // texts.
            case REQUEST_DAY_DATE:
                isPlaybacking = false;
                resultError(2046, "", "");
                break;
            case START:
                switch (model.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        isPlaybacking = true;
                        // On success, the event's object is passed on with code 2025.
                        resultSuccess(2025, model.getObj());
                        break;
                    case 2:
                        isPlaybacking = false;
                        resultError(2039, "", "play error");
                        break;
                    default:
                }
                break;
            case RESUME:
                switch (model.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        isPlaybacking = true;
                        // Resume and pause both post 2025 with no object, and only the flag
                        // differs between them.
                        mHandler.sendEmptyMessage(2025);
                        break;
                    case 2:
                        isPlaybacking = false;
                        break;
                    default:
                }
                break;
            case PAUSE:
                switch (model.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        isPlaybacking = false;
                        mHandler.sendEmptyMessage(2025);
                        break;
                    default:
                }
                break;
            case STOP:
                switch (model.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        isPlaybacking = false;
                        // A successful stop clears the flag and posts 2040.
                        mHandler.sendEmptyMessage(2040);
                        break;
                    default:
                }
                break;
            default:
        }
    }

    private void recordEventDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case START:
                // Status 0 clears recording without a message. Status 1 sets it and posts 2019.
                // Status 2 clears it and posts 2018.
                switch (model.getStatus()) {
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
                    default:
                }
                break;
            case STOP:
                // Both stop outcomes clear the flag and post 2020 carrying the event's object.
                switch (model.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2020, model.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2020, model.getObj()));
                        break;
                    default:
                }
                break;
            default:
        }

    }

    private void talkEventDeal(CameraNotifyModel model) {
        // A successful start sets talking and posts 2022. A failed start clears it and posts 2021.
        // A successful stop clears it and posts 2023. isTalking drives whether the talk button
        // shows as selected.
        switch (model.getSubAction()) {
            case START:
                switch (model.getStatus()) {
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                    default:
                }
                break;
            case STOP:
                switch (model.getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                    default:
                }
                break;
            default:
        }
    }

    private void parseBulbSignal(CameraNotifyModel model) {
    }
}
