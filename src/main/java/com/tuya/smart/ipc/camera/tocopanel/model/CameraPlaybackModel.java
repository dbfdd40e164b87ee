/*
 * Runs recorded-video playback for one device by way of a TOCO camera handle, keeping the selected
 * date, the last start time and a play state. The date comes from setCurrentDate or a successful
 * day-data event, and startPlayback and resumePlayback send it with the time to the camera. Day
 * and month lookups use the camera's caches first and only ask the device when the cache is empty.
 * Camera notifications are mapped to numbered handler messages, and start and stop results also
 * update the play state.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;
import android.view.Surface;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.List;
import java.util.Map;

import unnamed.MessageFactory;

public class CameraPlaybackModel extends BaseCameraModel implements ICameraPlaybackModel {

    private static final String TAG = "CameraPlaybackModel";
    /**
     * Key into the day cache and first argument of every playback start; it stays null until
     * setCurrentDate or a successful REQUEST_DAY_DATE event sets it.
     */
    private String currentDate = null;
    private String currentTime = null;
    public static final int PLAY_OVER = 0;
    public static final int PLAY_START = 1;
    /**
     * -1 until the first successful start or stop event, then PLAY_START or PLAY_OVER; failed
     * events leave it as it was.
     */
    private int currentState = -1;
    private ITOCOCamera mTOCOCamera;

    public CameraPlaybackModel(Context context, SafeHandler safeHandler, String str) {
        super(context, str, safeHandler);
        mTOCOCamera = TOCOCameraManager.generateTOCOCamera(context, mDeviceBean);
    }

    @Override
    public boolean isConnect() {
        return mTOCOCamera.isConnect();
    }

    @Override
    public void connect() {
        mTOCOCamera.connect();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public void onDestroy() {
        // Only unregisters from the event bus; the camera handle and the playback state are kept.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        L.d(TAG, "CameraNotifyModel " + event.toString());
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case CONNECT:
                playbackConnect(event);
                break;
            case MUTE_SET:
                parseMuteSet(event);
                break;
            case IFRAME:
                playbackIframe(event);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(event);
                break;

        }
    }

    /**
     * Unlike the live panel, the sub-action is not checked: status 1 sends 2033 with arg 0, any
     * other status sends arg 1, and both carry the error message.
     */
    private void playbackConnect(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 0, event.getErrorMsg()));
        } else {
            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, event.getErrorMsg()));
        }
    }

    private void parseMuteSet(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, mTOCOCamera.getMuteValue()));
        } else {
            mHandler.sendMessage(MessageFactory.createMessageWithArg(2024, 1));
        }
    }

    private void playbackIframe(CameraNotifyModel event) {
        mHandler.sendEmptyMessage(2054);
    }

    @Override
    public void startPlayback(String recTime) {
        if (mTOCOCamera != null) {
            // The time is stored before the call so that resumePlayback can restart from the same
            // point.
            currentTime = recTime;
            mTOCOCamera.startPlayRec(currentDate, recTime);
        }
    }

    @Override
    public void resumePlayback() {
        if (mTOCOCamera != null) {
            // Restarts with the last date and time; if startPlayback has not run yet, the time is
            // still null.
            mTOCOCamera.startPlayRec(currentDate, currentTime);
        }
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public String getCurrentTime() {
        return currentTime;
    }

    @Override
    public List<RecTimePiecesBean> getPlaybackDataDayCache() {
        if (mTOCOCamera != null) {
            // Looks up the day cache by the current date, so an unknown or null date gives null.
            return mTOCOCamera.getPlaybackDataDayCache().get(currentDate);
        }
        return null;
    }

    @Override
    public void getRecPlaybackMonthDaysCache() {
        // An empty month cache starts a device request whose result comes back as a
        // REQUEST_MONTH_DATE event; otherwise 2056 is sent right away, the same code a successful
        // request sends.
        if (mTOCOCamera.getPlaybackDataMonthCache().isEmpty()) {
            mTOCOCamera.getRecDateList();
        } else {
            mHandler.sendEmptyMessage(2056);
        }
    }

    @Override
    public Map<String, List<String>> getDataDaysMap() {
        return mTOCOCamera.getPlaybackDataMonthCache();
    }

    @Override
    public void setCurrentDate(String date) {
        currentDate = date;
    }

    @Override
    public void getCurrentDaysTime() {
        List bean = mTOCOCamera.getPlaybackDataDayCache().get(currentDate);
        // A missing or empty day list asks the device; a cached list sends 2045 with no object,
        // while the event path sends 2045 with the date as its object.
        if (bean == null || bean.size() == 0) {
            mTOCOCamera.getRecDayList(currentDate);
        } else {
            mHandler.sendEmptyMessage(2045);
        }
    }

    @Override
    public void onChangeSurface(Surface surface) {
        if (mTOCOCamera != null)
            mTOCOCamera.setSurface(surface);
    }

    @Override
    public void stopPlayback() {
        // Stops only when the camera reports it is playing back, so calling this while idle does
        // nothing.
        if (mTOCOCamera.isPlayback()) {
            mTOCOCamera.stopPlayRec();
        }
    }

    @Override
    public int getMuteValue() {
        return mTOCOCamera.getMuteValue();
    }

    @Override
    public void enableMute(int mute) {
        mTOCOCamera.mute(mute);
    }

    @Override
    public void setNoneFlag() {
        mTOCOCamera.setNoneFlag();
    }

    private void playbackEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case REQUEST_DAY_DATE:
                switch (event.getStatus()) {
                    case 1:
                        // On success the event object, cast to String, becomes the current date
                        // before the UI is told.
                        currentDate = (String) event.getObj();
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2045, event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2046, event.getErrorCode()));
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        // Only a successful STOP sets PLAY_OVER; a failed stop sends 2053 with the
                        // error code and keeps the old state.
                        currentState = PLAY_OVER;
                        L.d(TAG, "currentState: " + currentState);
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2052, event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, event.getErrorCode()));
                        break;
                }
                break;
            case START:
                switch (event.getStatus()) {
                    case 1:
                        currentState = PLAY_START;
                        L.d(TAG, "currentState: " + currentState);
                        mHandler.sendMessage(MessageFactory.createMessageWithObj(2048, event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2049, event.getErrorCode()));
                        break;
                }
                break;
            // OVER sends 2055 whatever the status and does not change currentState.
            case OVER:
                mHandler.sendEmptyMessage(2055);
                break;
            case REQUEST_MONTH_DATE:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2056);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2057);
                        break;
                }
                break;
        }
    }
}
