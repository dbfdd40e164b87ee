/*
 * Connects a camera panel's control buttons to one camera instance and turns camera events into
 * numbered handler messages. The constructor looks up the device, builds its camera and the talk,
 * record, cut and playback functions that share it, and subscribes to the event bus; onDestroy
 * later unsubscribes. A click goes from onFuncClick to the matching function's onOperate and may
 * mark the model busy. A later camera event clears that flag and is posted to mHandler.
 * getPreviewFuncList rebuilds button states from the busy flag and the camera's live connect, talk
 * and record state, while playback calls share the currentDate and mode fields that events fill
 * in.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.panel.CutFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.IPanelFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.PlayBackFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.RecordFunc;
import com.tuya.smart.ipc.camera.tocopanel.panel.TalkFunc;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtils;
import unnamed.MessageFactory;

public class ControlBoardModel extends BaseModel implements CameraNotifyEvent, IControlBoardModel {


    public static final int MSG_SHOW_CLANDER = 91291;
    public static final int MSG_TALK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_PLAYBACK_CLICK = 91299;

    private ITOCOCamera mTuyaSmartCamera;
    private DeviceBean mDeviceBean;

    /**
     * Filled by initPreviewList in a fixed order (talk, record, cut, playback), and the beans from
     * getPreviewFuncList follow that order.
     */
    private List<IPanelFunc> mPreviewFuncList;


    /**
     * Play mode as last reported by events: -1 until one arrives, 0 after a preview start event, 1
     * after a playback start event; playMode returns it unchanged.
     */
    private int mode = -1;

    /**
     * Playback day as a yyyyMMdd string; null until checkPlaybackDay fills in today or a
     * successful day-request event replaces it, and startPlayback and getRecPlaybackDayTimes pass
     * it on as it stands.
     */
    private String currentDate = null;

    /**
     * Busy flag; while true every button is shown disabled. Cleared by any handled event in
     * onEventMainThread, by a permission failure in startVideoRecord or enableTalk, and by a
     * cached month list in getRecPlaybackMonthDays.
     */
    private boolean isOperationing = false;

    public ControlBoardModel(Context context, SafeHandler handler,String mDevId) {
        super(context, handler);
        // The device bean must be read before the camera is generated from it, and the camera must
        // exist before initPreviewList, since each function is built with the camera reference.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mTuyaSmartCamera = TOCOCameraManager.generateTOCOCamera(context,mDeviceBean);
        initPreviewList();
        // Registration is what makes onEventMainThread receive camera events; it stays in place
        // until onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Clears an existing list instead of appending, so calling again replaces the four entries
     * rather than duplicating them.
     */
    private void initPreviewList() {
        if (null == mPreviewFuncList) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }
        mPreviewFuncList.add(new TalkFunc(mTuyaSmartCamera));
        mPreviewFuncList.add(new RecordFunc(mTuyaSmartCamera));
        mPreviewFuncList.add(new CutFunc(mTuyaSmartCamera));
        mPreviewFuncList.add(new PlayBackFunc(mTuyaSmartCamera));
    }

    /**
     * Sets each function's status and collects its bean; when isPreview is false nothing is added
     * and an empty list is returned. Checks run in priority order: busy, not connected, talking,
     * recording, idle. For example, with the camera connected and both talking and recording, the
     * talk branch wins: talk becomes SELECT and every other function UN_ENABLE.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> list, boolean isPreview) {
        List<ControlFuncBean> controlBeans = new ArrayList<>();
        if (isPreview) {
            // Busy overrides camera state, so the buttons stay disabled until the event for the
            // pending action arrives.
            if (isOperationing) {
                for (IPanelFunc panelFunc : list) {
                    panelFunc.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    controlBeans.add(panelFunc.getControlBean());
                }
                return controlBeans;
            }
            if (!isConnected()) {
                //camera not connect
                for (IPanelFunc panelFunc : list) {
                    panelFunc.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    controlBeans.add(panelFunc.getControlBean());
                }
            } else {
                //preview enable all func
                //have talking or others will disable others
                if (isTalking()) {
                    for (IPanelFunc panelFunc : list) {
                        if (panelFunc instanceof TalkFunc) {
                            if (isTalking()) {
                                panelFunc.setStatus(ControlFuncBean.STATUS.SELECT);
                            } else {
                                panelFunc.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            }
                        } else {
                            panelFunc.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        }

                        controlBeans.add(panelFunc.getControlBean());
                    }
                } else if (isRecording()) {
                    for (IPanelFunc panelFunc : list) {
                        if (panelFunc instanceof RecordFunc) {
                            if (isRecording()) {
                                panelFunc.setStatus(ControlFuncBean.STATUS.SELECT);
                            } else {
                                panelFunc.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            }
                        } else {
                            panelFunc.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        }

                        controlBeans.add(panelFunc.getControlBean());
                    }
                } else {
                    //all can press
                    for (IPanelFunc panelFunc : list) {
                        // Connected and neither talking nor recording: every function is pressable
                        // and none is shown as active.
                        panelFunc.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        controlBeans.add(panelFunc.getControlBean());

                    }
                }

            }

        }
        return controlBeans;

    }

    @Override
    public void onFuncClick(String code) {
        // Iterates over a copy so the loop is not disturbed if mPreviewFuncList is rebuilt while
        // onOperate runs.
        List<IPanelFunc> tempList = new ArrayList<>();
        tempList.addAll(mPreviewFuncList);

        for (IPanelFunc panelFunc : tempList) {
            // Matches by suffix: the first function in list order whose ID ends the code is
            // operated on. Busy becomes true for talk only with record permission and for record
            // or cut only with storage permission, and playback never sets it.
            if (code.endsWith(panelFunc.getID())) {
                // busy only for an action that ends in a camera event, which clears it
                isOperationing = panelFunc instanceof TalkFunc ? PermissionChecker.hasRecordPermission()
                        : (panelFunc instanceof RecordFunc || panelFunc instanceof CutFunc)
                        && PermissionChecker.hasStoragePermission();
                panelFunc.onOperate(code, mHandler);
                break;
            }

        }

    }

    @Override
    public void startLive() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.startPlay();
        }

    }

    @Override
    public void stopLive() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.stopPlay();
        }

    }

    @Override
    public void stopPlayback() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.stopPlayRec();
        }
    }

    @Override
    public void startPlayback() {
        if (mTuyaSmartCamera != null) {

            // Passes currentDate as it stands, so checkPlaybackDay or a day-request event should
            // have set it first.
            mTuyaSmartCamera.startPlayRec(currentDate, "0");
        }
    }

    @Override
    public boolean checkPlaybackDay() {
        // Fills in today's date only when none is set; a day stored earlier by an event is kept.
        // The result is whether the camera's record date cache holds that day.
        if (currentDate == null) {
            Date date = new Date();
            // The pattern gives an eight-digit year, month and day string in the default time
            // zone.
            currentDate = new SimpleDateFormat("yyyyMMdd").format(date);
        }
        return mTuyaSmartCamera.checkRecDateCache(currentDate);
    }

    @Override
    public void getRecPlaybackMonthDays() {
        Map<String, List<String>> map = mTuyaSmartCamera.getPlaybackDataMonthCache();
        // Both paths end with message 2050: an empty cache triggers a fetch whose month-date event
        // posts 2050 on status 1, while a filled cache posts it at once. Only the cache path
        // clears busy here; on the fetch path the event clears it.
        if (map.isEmpty()) {
            mTuyaSmartCamera.getRecDateList();
        } else {
            isOperationing = false;
            mHandler.sendEmptyMessage(2050);
        }

    }

    @Override
    public Map<String, List<String>> getRecPlaybackMonthDaysCache() {
        return mTuyaSmartCamera.getPlaybackDataMonthCache();
    }

    @Override
    public int playMode() {
        return mode;
    }

    @Override
    public void getRecPlaybackDayTimes() {
        mTuyaSmartCamera.getRecDayList(currentDate);
    }

    @Override
    public boolean isPlayBack() {
        return mTuyaSmartCamera.isPlayback();
    }


    @Override
    public void stopVideoRecord() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.stopRecord();
        }

    }

    @Override
    public void startVideoRecord(String folder, String fileName) {
        if (mTuyaSmartCamera != null) {
            if (PermissionChecker.hasStoragePermission()) {
                // For example, folder "videos" and fileName "clip" give "videos/clip.mp4"; a
                // folder ending in a slash would produce a double slash.
                String filePath = folder + "/" + fileName + ".mp4";
                mTuyaSmartCamera.startRecord(filePath);
            } else {
                // Cleared here because startRecord was not called, so no record event will arrive
                // to clear it; the toast reports the missing storage permission.
                isOperationing = false;
                ToastUtils.showToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    @Override
    public void enableTalk() {
        if (mTuyaSmartCamera != null) {
            // Works as a toggle: stops an active talk, otherwise starts one only if record
            // permission is granted.
            if (mTuyaSmartCamera.isTalking()) {
                mTuyaSmartCamera.stopTalk();
            } else {
                if (PermissionChecker.hasRecordPermission()) {
                    mTuyaSmartCamera.startTalk();
                } else {
                    // As with recording, no talk event follows a refused start, so busy is cleared
                    // here.
                    isOperationing = false;
                    ToastUtils.showToast(mContext, R.string.pps_not_recording);
                }
            }
        }
    }

    @Override
    public void snapShot(String fileName) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.snapShot(fileName);
        }
    }

    private boolean isConnected() {

        return mTuyaSmartCamera.isConnect();
    }

    @Override
    public boolean isTalking() {

        return mTuyaSmartCamera.isTalking();
    }

    @Override
    public boolean isRecording() {
        return mTuyaSmartCamera.isRecording();
    }

    @Override
    public boolean isLive() {
        return mTuyaSmartCamera.isLive();
    }


    @Override
    public void onEventMainThread(CameraNotifyModel result) {
        // Every listed action clears busy before its handler runs, so any result, success or
        // failure, re-enables the buttons on the next getPreviewFuncList; actions not listed leave
        // the flag unchanged.
        switch (result.getAction()) {
            case CONNECT:
                isOperationing = false;
                connectEventDeal(result);
                break;
            case PREVIEW:
                isOperationing = false;
                previewEventDeal(result);
                break;
            case TALK:
                isOperationing = false;
                talkEventDeal(result);
                break;
            case SNAP:
                isOperationing = false;
                snapEventDeal(result);
                break;
            case RECORD:
                isOperationing = false;
                recordEventDeal(result);
                break;
            case PLAYBACK_DATA:
                isOperationing = false;
                playbackEventDeal(result);
                break;
        }

    }


    //////////////////////playback event deal/////////////////////////


    private void playbackEventDeal(CameraNotifyModel result) {
        // Only START, REQUEST_DAY_DATE and REQUEST_MONTH_DATE change anything; START switches mode
        // to playback whatever its status.
        switch (result.getSubAction()) {

            case START:
                mode = 1;
                break;
            case REQUEST_DAY_DATE:
                switch (result.getStatus()) {
                    case 1:
                        // On status 1 the event's object is taken as the new playback day string;
                        // any other status keeps the old day.
                        currentDate = (String) result.getObj();
                        break;
                    case 0:
                    default:
                        break;
                }
                break;
            case REQUEST_MONTH_DATE:
                switch (result.getStatus()) {
                    case 1:
                        // The same message that getRecPlaybackMonthDays posts directly when the
                        // month cache is already filled.
                        mHandler.sendEmptyMessage(2050);
                        break;
                    case 0:
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }


    ////////////////////////record event deal////////////////////////////


    private void recordEventDeal(CameraNotifyModel result) {
        // On START, status 1 posts 2019 and status 2 posts 2018; on STOP, status 1 posts 2020
        // carrying the event's object; every other combination posts nothing.
        switch (result.getSubAction()) {

            case START:
                switch (result.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2018);
                        break;
                    case 0:
                    default:
                        break;
                }
                break;
            case STOP:
                switch (result.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2020, result.getObj()));
                        break;
                    case 0:
                    default:
                        break;
                }
                break;

            case NONE:
            default:
                break;
        }
    }

    ///////////////////////snap event deal///////////////////////////////////


    private void snapEventDeal(CameraNotifyModel result) {
        // Statuses 1 and 2 both post 2024 with the event's object, and arg1 separates them: 0 for
        // status 1, 1 for status 2.
        switch (result.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, result.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 1, result.getObj()));
                break;
            case 0:
            default:
                break;
        }
    }


    /////////////////////talk event deal///////////////////////////////////


    private void talkEventDeal(CameraNotifyModel result) {
        // Status 1 posts 2022 on START and 2023 on STOP; statuses 0 and 2 on either sub-action,
        // and a NONE sub-action, all post 2021. Other statuses post nothing.
        switch (result.getSubAction()) {
            case START:
                switch (result.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2021);
                        break;
                    case 0:
                        mHandler.sendEmptyMessage(2021);
                    default:
                        break;
                }
                break;
            case STOP:
                switch (result.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2023);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2021);
                        break;
                    case 0:
                        mHandler.sendEmptyMessage(2021);
                    default:
                        break;
                }
                break;
            case NONE:
                mHandler.sendEmptyMessage(2021);
                break;
        }

    }


    ///////////////////////preview event deal///////////////////////////


    private void previewEventDeal(CameraNotifyModel result) {
        // mode becomes 0 for any start status. Status 1 posts 1001 with arg 0, while statuses 0
        // and 2 post 1001 with the error message as object.
        if (result.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            mode = 0;
            switch (result.getStatus()) {
                case 0:
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(1001, result.getErrorMsg()));
                    break;
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(1001, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(1001, result.getErrorMsg()));
                default:
                    break;
            }
        }

    }


    ///////////////////////////connect event deal///////////////////////////


    private void connectEventDeal(CameraNotifyModel result) {
        // 设备连接结果回调


        switch (result.getStatus()) {
            // Same pattern as preview on message 1000: status 1 posts arg 0, status 2 posts the
            // error message, and other statuses post nothing.
            case 1:
                mHandler.sendMessage(MessageFactory.createMessageWithArg(1000, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1000, result.getErrorMsg()));
            default:
                break;

        }

    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        // Always builds in preview mode, so the states reflect the camera at call time and the
        // list follows mPreviewFuncList order.
        return generateControlBeanList(mPreviewFuncList, true);
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's registration; without this call events keep arriving at this
        // model.
        TuyaSdk.getEventBus().unregister(this);
    }
}
