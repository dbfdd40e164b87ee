/*
 * Drives the live camera panel by passing calls to a TOCO camera handle made from the device bean,
 * and reads power and Wi-Fi data from the MQTT camera held by the base model. Camera notifications
 * arrive through onEventMainThread and are turned into numbered messages on the shared handler,
 * with status and sub-action choosing the code and argument. Besides the handle, it keeps a play
 * mode, a saved talk flag and a record-time counter. After onDestroy the handle is null, so
 * methods that guard against null do nothing or return false from then on.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;
import android.view.Surface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageFactory;
import unnamed.TimerFormatCounter;

public class CameraPanelModel extends BaseCameraModel implements ICameraPanelModel {
    private static final String TAG = "CameraPanelModel";

    /**
     * Counts recording time; addRecordTimeCount starts it, stopRecordTime stops it, and
     * getCurrentRecordTime reads its formatted value.
     */
    protected TimerFormatCounter mTimerFormatCounter;

    /**
     * Starts at -1 and is set to 0 only when a preview START event arrives; no other code here
     * changes it.
     */
    private int mode = -1;

    private ITOCOCamera mTOCOCamera;

    /**
     * Written by onSaveStatus and read back by getTalkStatusOnResume; onDestroy clears it to
     * false.
     */
    private boolean talkStatus;

    public CameraPanelModel(Context context, SafeHandler safeHandler, String str) {
        super(context, str, safeHandler);
        // mDeviceBean must already be set by the super constructor, because the camera handle is
        // built from it here.
        mTOCOCamera = TOCOCameraManager.generateTOCOCamera(context, mDeviceBean);
        mTimerFormatCounter = new TimerFormatCounter();
    }

    @Override
    public boolean isConnect() {

        if (mTOCOCamera != null) {
            return mTOCOCamera.isConnect();
        }
        return false;
    }

    @Override
    public void setConnectState(boolean connectState) {
        mTOCOCamera.setConnectState(connectState);
    }

    @Override
    public int playMode() {
        return this.mode;
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    @Override
    public void onSaveStatus() {
        // Takes a snapshot of the talk state so a later resume can restore it.
        talkStatus = mTOCOCamera.isTalking();
    }

    @Override
    public boolean getTalkStatusOnResume() {
        return talkStatus;
    }

    @Override
    public void onClearData() {
        mTOCOCamera.clearSdcardCacheData();
    }

    @Override
    public void enableMute(int mute) {
        mTOCOCamera.mute(mute);
    }

    @Override
    public int getMuteValue() {
        return mTOCOCamera.getMuteValue();
    }

    @Override
    public void connect() {
        if (mTOCOCamera != null) {
            mTOCOCamera.connect();
        }
    }

    @Override
    public void disconnect() {
        if (mTOCOCamera != null) {
            mTOCOCamera.disconnect();
        }
    }

    @Override
    public void disconnectOnlyP2P() {
        if (mTOCOCamera != null) {
            mTOCOCamera.disconnectOnlyP2P();
        }
    }

    @Override
    public void startPreview() {
        if (mTOCOCamera != null) {
            mTOCOCamera.startPlay();
        }

    }

    @Override
    public void stopPreview() {
        if (mTOCOCamera != null) {
            mTOCOCamera.stopPlay();
        }
    }


    @Override
    public void onChangeSurface(Surface surface) {
        if (mTOCOCamera != null)
            mTOCOCamera.setSurface(surface);
    }

    @Override
    public void stopTalk() {
        if (mTOCOCamera != null)
            mTOCOCamera.stopTalk();
    }

    @Override
    public boolean isTalking() {
        if (mTOCOCamera != null) {
            return mTOCOCamera.isTalking();
        }
        return false;
    }

    @Override
    public boolean isLive() {
        return mTOCOCamera.isLive();
    }

    @Override
    public boolean isRecording() {
        return mTOCOCamera.isRecording();
    }

    @Override
    public void stopRecord() {
        mTOCOCamera.stopRecord();
    }

    @Override
    public void stopPlayback() {
        if (mTOCOCamera != null)
            mTOCOCamera.stopPlayRec();
    }

    @Override
    public void startPlayback(String recTime) {
        if (mTOCOCamera != null) {
            // The record time is passed as the first argument and the fixed string "0" as the
            // second.
            mTOCOCamera.startPlayRec(recTime, "0");
        }
    }

    @Override
    public boolean checkPlaybackDay(String date) {
        if (mTOCOCamera != null) {
            return mTOCOCamera.checkRecDateCache(date);
        }
        return false;
    }

    @Override
    public void getRecPlaybackDayTimes(String date) {
        if (mTOCOCamera != null)
            mTOCOCamera.getRecDayList(date);
    }

    @Override
    public boolean isSupportElectric() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.isSupportElectric();
        }
        return false;
    }

    @Override
    public int getElectricModelValue() {
        int result = 0;
        // The value is turned into a string and parsed, so a value of 2 or "2" gives 2; a string
        // that is not a number, or any exception thrown while reading it, leaves the result at 0.
        try {
            result = Integer.parseInt(String.valueOf(mMQTTCamera.getElectricModeValue()));
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void requestWifiSignal() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestWifiSignal();
        }
    }

    @Override
    public int getElectricValue() {
        if (mMQTTCamera != null) {
            return (int) (mMQTTCamera.getElectricValue());
        }
        return 0;
    }

    @Override
    public void stopRecordTime() {
        mTimerFormatCounter.stopCount();
    }

    @Override
    public void setVideoScale(int rate, int faceId) {
        mTOCOCamera.setTocoScale(rate, faceId);
    }

    @Override
    public void addRecordTimeCount() {
        mTimerFormatCounter.startCount();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.getFormattedTime();
    }


    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base model handles the event first; this class then acts only on the five actions
        // below and ignores the rest.
        super.onEventMainThread(event);
        L.d(TAG, "CameraNotifyModel " + event.toString());
        switch (event.getAction()) {
            case CONNECT:
                connectEventDeal(event);
                break;
            case RECORD:
                recordEventDeal(event);
                break;
            case PREVIEW:
                previewEventDeal(event);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(event);
                break;
            case MUTE_SET:
                parseMuteSet(event);
                break;
        }
    }

    /**
     * Status 1 sends code 2024 with arg 0 and the camera's current mute value as the object; any
     * other status sends 2024 with arg 1 and no object.
     */
    private void parseMuteSet(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, mTOCOCamera.getMuteValue()));
        } else {
            mHandler.sendMessage(MessageFactory.createMessageWithArg(2024, 1));
        }
    }

    /**
     * Only an event with a non-null object is reported, as its string form under code 2000; a null
     * object sends nothing.
     */
    private void parseWifiSignal(CameraNotifyModel event) {
        if (event.getObj() != null) {
            resultSuccess(2000, String.valueOf(event.getObj()));
        }
    }

    /**
     * START with status 1 sends 2019 and with status 2 sends 2018; STOP sends 2020 with the event
     * object only for status 1, and every other combination sends nothing.
     */
    private void recordEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2018);
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2020, event.getObj()));
                        break;
                }
                break;
        }
    }

    /**
     * Status 2 sends arg 1 and status 1 sends arg 0, on code 2033 for START and 999 for OVER; the
     * START failure also carries the error message. Other statuses or sub-actions send nothing.
     */
    private void connectEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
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

    private void previewEventDeal(CameraNotifyModel event) {
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            // The mode is set before the status is checked, so a failed START also moves it to 0.
            this.mode = 0;
            switch (event.getStatus()) {
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(1001, 1, event.getErrorMsg()));
                    break;
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(1001, 0));
                    break;
            }
        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (event.getStatus()) {
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(998, 1, event.getErrorMsg()));
                    break;
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(998, 0));
                    break;
            }
        }
    }

    @Override
    public void setExitFlag() {
        if (mTOCOCamera != null) {
            mTOCOCamera.setExitFlag();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager's camera is released before the local reference is dropped, so later calls
        // that check for null do nothing.
        TOCOCameraManager.getInstance().onDestroyTOCOCamera();
        mTOCOCamera = null;
        talkStatus = false;
    }
}
