/*
 * Runs a camera panel screen. It turns user actions such as connecting, live play, playback by
 * day, PTZ moves, talkback, mute, clarity and SD formatting into calls on the panel model. The
 * model's results arrive as messages on the mHandler inherited from BasePresenter, which the
 * constructor also hands to the model. handleMessage maps each message code to a handler that
 * updates the view. Most branches depend on whether the model's mode() is live or playback. Some
 * flows chain across messages, such as the once-a-second record timer and the SD format progress
 * poll. Fullscreen state and the toolbar auto-hide timer are the only state the presenter keeps
 * itself.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.ITYCameraPanelModel;
import com.tuya.smart.camera.whitepanel.model.TYCameraPanelModel;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.calendar.CalendarUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;

import unnamed.ToastUtils;

public class TYCameraPanelPresenter extends BasePresenter {

    private static final String TAG = "TYCameraPanelPresenter";
    public static final int REQUEST_CAMERA_CHIME = 910;
    private ITYCameraPanelView mView;
    private ITYCameraPanelModel mModel;
    private Context mContext;
    /**
     * True while in landscape. It is set only inside the runnable that onConfigurationChanged
     * posts, and it gates both toolbar auto-hide paths, hideOperateAction and videoViewClick.
     */
    private boolean mIsAllScreen = false;
    /**
     * Delays in milliseconds. The short one paces record-time ticks, SD format polling and
     * hideOperateAction. The long one is used for auto-hide after a tap or rotation and for SD
     * polling after a failed query.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;
    private static final int MESSAGE_DELAY_LONG = 3000;
    /**
     * These presenter-only codes share the handleMessage switch with the model's codes, so they
     * must differ from every other case label; a duplicate label would not compile.
     */
    private static final int MSG_HIDE_SCREEN_OPERATE = 9012;
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private static final int MONTH_IN_YEAR = 12;
    private static final int FULL_PERCENT = 100;

    private static final int TIME_SPACE = 150;

    /**
     * The model receives this presenter's mHandler, so its results come back through handleMessage
     * below; caId is only passed on to the model.
     */
    public TYCameraPanelPresenter(Context context, String caId, ITYCameraPanelView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new TYCameraPanelModel(context, mHandler, caId);
    }

    public String getDevId() {
        return mModel.getDevId();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    /**
     * Only an online device goes on to the version check; otherwise the view shows its offline
     * state.
     */
    public void checkDeviceOnline() {
        if (mModel.inOnline()) {
            checkCameraVersion();
        } else {
            mView.noDeviceOnline();
        }
    }

    /**
     * Shared devices return without any check; every other device has the check done by the model.
     */
    public void checkCameraVersion() {
        if (mModel.isShare()) {
            return;
        }
        mModel.checkCameraVersion();
    }

    /**
     * Returns true only when the device is online, supports the chime and its chime value parses
     * to 0, and only in that case does it open the chime screen. getCameraChime() is cast to
     * String, so it must hold a numeric string.
     */
    public boolean checkCameraChime() {
        boolean isOpenCameraChime = false;
        if (mModel.inOnline() && mModel.isSupportCameraChime()) {
            isOpenCameraChime = Integer.parseInt((String) mModel.getCameraChime()) == 0;
            if (isOpenCameraChime) {
                mView.gotoCameraChimeActivity();
            }
        }
        return isOpenCameraChime;
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * Shows the stream loading state with the stream status text before asking the model to seek
     * to the given piece.
     */
    public void backVideoSeek(TimePieceBean timePiece) {
        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
        mModel.seekBackVideo(timePiece);
    }

    /**
     * A move starts only in live mode, on a PTZ-capable camera that is not already moving, so a
     * press during a move is ignored. The switch passes each of the four listed directions on
     * unchanged.
     */
    public void startCameraMove(PTZDirection move) {
        if (ICameraP2P.PLAYMODE.LIVE == playMode()
                && !mModel.isCameraMoving()
                && mModel.isSupportPTZ()) {
            switch (move) {
                case LEFT:
                    mModel.startCameraMove(PTZDirection.LEFT);
                    break;
                case RIGHT:
                    mModel.startCameraMove(PTZDirection.RIGHT);
                    break;
                case UP:
                    mModel.startCameraMove(PTZDirection.UP);
                    break;
                case DOWN:
                    mModel.startCameraMove(PTZDirection.DOWN);
                    break;
            }
        }
    }

    /**
     * A stop is sent whenever PTZ is supported, whatever the play mode or moving state.
     */
    public void stopCameraMove() {
        if (mModel.isSupportPTZ()) {
            mModel.stopCameraMove();
        }
    }

    /**
     * Makes the same model month inquiry as showBackDataCalender.
     */
    public void updateCache(int year, int month, boolean update) {
        mModel.backDataInitInquiryByMonth(year, month);
    }

    public void chooseCalenderData(int year, int month, int day) {
        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
        // The day key is the year followed by formatCalender of the month and of the day, all
        // joined as one string.
        String inqueryDay = String.valueOf(year) + DateUtils.formatCalender(month) + DateUtils.formatCalender(day);
        mModel.backDataInquiryByDay(inqueryDay);
        // The title is read back from the model after the inquiry call, not built from the
        // arguments.
        mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
    }

    /**
     * 用于判断是否全屏状态
     */
    public boolean isAllScreenStatus() {
        return mIsAllScreen;
    }

    /**
     * 移除自动隐藏工具条Action
     */
    public void removeHideOperateAction() {
        mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
    }

    /**
     * 自动隐藏工具条Action
     */
    public void hideOperateAction() {
        // Auto-hides after 1 s, and only in fullscreen. Nothing pending is removed first, so two
        // calls leave two hide messages queued.
        if (mIsAllScreen) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_SHORT);
        }
    }

    /**
     * Every message first hides the general loading view and is then routed by its code; unknown
     * codes fall to default. Every path ends by returning BasePresenter.handleMessage for the same
     * message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mView.hideLoading();
        switch (msg.what) {
            // One tick of the SD format poll, which updateSDFormatCallback and case 2063 schedule.
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;

            case 3010:
                versionCheckSuccCallback(msg);
                break;

            case 2099:
                handleCreateDevice(msg);
                break;

            case 2030:
                handleVideoPlaybackResume(msg);
                break;

            case 2027:
                handleVideoPlayBackSeek(msg);
                break;

            case 2033:
                handleConnect(msg);
                break;

            case 2024:
                handleMute(msg);
                break;

            case 2054:
                handleClarity(msg);
                break;

            case 2053:
                handleGetCameraInfo(msg);
                break;

            case 2070:
                handleupdateDeviceName();
                break;

            case 2041:
                handlePlayMonitor(msg);
                break;

            case 2025:
                handleVideoPlayBack(msg);
                break;

            case 2000:
                updateWifiSignalCallback(msg);
                break;

            case 2017:
                handleMsgSnapShot(msg);
                break;

            // Starts the record UI refresh for the current mode and starts the 2036 tick chain one
            // second later.
            case 2019:
                mView.hideLoading();
                mView.startRecordRefresh(playMode());
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;

            // A self-rescheduling 1 s tick. Each run adds to the model's record time, shows it and
            // posts itself again, until case 2020 or 2018 removes the pending 2036.
            case 2036:
                mModel.addRecordTimeCount();
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;

            // Stops the model's record clock and the UI refresh, and cancels the tick chain. arg1
            // 0 then shows the saved toast; any other value shows the record-failed toast.
            case 2020:
                mView.hideLoading();
                mModel.stopRecordTime();
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                if (msg.arg1 == 0) {
                    mView.showToast(R.string.pps_video_saved);
                } else {
                    mView.showToast(R.string.ipc_errmsg_record_failed);
                }
                break;

            // Same tick teardown as 2020, but with a generic failure toast, and the model's record
            // time is not stopped.
            case 2018:
                mView.hideLoading();
                mView.showToast(R.string.fail);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;

            // For 2021, 2022 and 2023 in turn, the talkback button is set off with a failure
            // toast, on with a success toast, or just off.
            case 2021:
                mView.changeBtTalkbackStatus(false);
                mView.showToast(R.string.fail);
                break;

            case 2022:
                mView.changeBtTalkbackStatus(true);
                mView.showToast(R.string.success);
                break;

            case 2023:
                mView.changeBtTalkbackStatus(false);
                break;

            // Two codes each share the temperature callback and the humidity callback.
            case 2001:
            case 2003:
                updateTemperatureSignalCallback(msg);
                break;

            case 2002:
            case 2004:
                updateHumiditySignalCallback(msg);
                break;

            case 2062:
                updateSDFormatCallback(msg);
                break;

            case 2045:
                handlebackDataByDayCallbackSucc(msg);
                break;

            case 2046:
                backDataByDayCallbackFail(msg);
                break;

            case 2040:
                handleVideoPlaybackOver(msg);
                break;

            // The play button shows playing when playbackState() is 1, the same value
            // videoPlaybackClick treats as playing.
            case 2026:
                mView.updatePlayUIStatus(mModel.playbackState() == 1);
                break;

            case 2035:
                mView.updateCalender(mModel.getBackDataCache());
                break;

            case 2057:
                mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
                mView.togglevideoLoading(0, mContext.getString(R.string.ipc_status_stream));
                break;

            // Brings back the live layout: playback UI hidden, device name as title, preview
            // shown, stream loading state on.
            case 2055:
                mView.hidePlaybackUI(-1, -1);
                mView.updateTitle(getDeviceName());
                mView.showPreviewUI();
                mView.togglevideoLoading(0, mContext.getString(R.string.ipc_status_stream));
                break;

            // msg.obj must be an Integer. It fills hidePlaybackUI's second argument, the slot
            // onResume fills with stateSDCard().
            case 2061:
                mView.hidePlaybackUI(-1, (Integer) msg.obj);
                break;

            case 2052:
                mView.togglevideoLoading(1, "");
                break;

            case 2056:
                mView.hidePreviewUI(R.string.ipc_status_stream_failed);
                break;

            // arg1 1 shows msg.obj as a toast string; any other arg1 starts SD format polling
            // after 1 s.
            case 2063:
                if (msg.arg1 == 1) {
                    ToastUtils.showToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;

            // A null message makes updateWifiSignalCallback clear the wifi display.
            case 1999:
                updateWifiSignalCallback(null);
                break;

            // Posted by displayWifi, so the wifi request runs from the handler instead of inline.
            case 2058:
                mModel.requestWifiSignal();
                break;
            // The auto-hide timer fired, so the fullscreen toolbar is hidden.
            case MSG_HIDE_SCREEN_OPERATE: {
                mView.screenToolBarShow(false);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * arg1 0 (success) connects the model; any other value shows the connect-failure preview
     * state.
     */
    private void handleCreateDevice(Message msg) {
        if (mModel == null) {
            return;
        }
        if (msg.arg1 == 0) {
            // success
            mModel.connect();
        } else {
            mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * 版本更新
     */
    private void versionCheckSuccCallback(Message msg) {
        // msg.obj must be a Result whose obj is an UpgradeInfoBean. A null bean is ignored, and
        // the view is told only when getUpgradeStatus() is 1.
        Result result = (Result) msg.obj;
        UpgradeInfoBean version = (UpgradeInfoBean) result.obj;
        if (version == null) {
            return;
        }
        if (version.getUpgradeStatus() == 1) {
            mView.versionCheckSuccCallback(version.getVersion(), version);
        }
    }

    /**
     * Stops playback and shows the no-records-today message. The empty-list path in
     * handlebackDataByDayCallbackSucc uses it too.
     */
    private void backDataByDayCallbackFail(Message msg) {
        mModel.stopPlayback();
        mView.hidePlaybackUI(R.string.ipc_playback_no_records_today, -1);
    }

    /**
     * Does nothing while recording, so the shown value stays as it was. A null message clears the
     * view; otherwise String.valueOf of Result.getObj() goes through
     * Constants.translateTemperatureUnit before display.
     */
    private void updateTemperatureSignalCallback(Message msg) {
        if (mModel.isRecording()) {
            return;
        }
        if (msg == null) {
            mView.updateTemperatureSignal(null);
        } else {
            Result result = (Result) msg.obj;
            String temperature = Constants.translateTemperatureUnit(mContext, String.valueOf(result.getObj()));
            mView.updateTemperatureSignal(temperature);
        }
    }

    /**
     * Uses the same recording guard and null handling as temperature. Only the exact string "0%"
     * is replaced by "--"; any other value is shown as its String.valueOf.
     */
    private void updateHumiditySignalCallback(Message msg) {
        if (mModel.isRecording()) {
            return;
        }
        if (msg == null) {
            mView.updateHumiditySignal(null);
        } else {
            Result result = (Result) msg.obj;
            String humidity;
            if ("0%".equals(String.valueOf(result.getObj()))) {
                humidity = "--";
            } else {
                humidity = String.valueOf(result.getObj());
            }
            mView.updateHumiditySignal(humidity);
        }
    }

    /**
     * With arg1 0, msg.obj is parsed as an int percent. From 0 to 99 it polls again in 1 s, a
     * negative value shows failure, and 100 or more shows success and ends the loop. For example,
     * 42 polls again and 100 stops. Any other arg1 retries after 3 s, so a failed query never ends
     * the loop by itself.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == 0) {
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            if (percent >= 0 && percent < FULL_PERCENT) {
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
            } else if (percent < 0) {
                ToastUtils.showToast(mContext, R.string.fail);
            } else {
                ToastUtils.showToast(mContext, R.string.pps_format_succeed);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * A null message or null obj clears the signal. A Result whose obj is null leaves the current
     * display unchanged.
     */
    private void updateWifiSignalCallback(Message msg) {
        if (msg == null || msg.obj == null) {
            mView.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }
    }

    /**
     * Only arg1 0 is acted on. An active recording is stopped before the end-of-video UI is shown.
     */
    private void handleVideoPlaybackOver(Message msg) {
        if (msg.arg1 == 0) {
            if (mModel.isRecording()) {
                //stop record
                mModel.stopVideoRecord();
            }
            mView.showPlaybackOverUI(R.string.ipc_video_end);
        }
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    /**
     * Live or playback mode from the model; most branches in this class depend on it.
     */
    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    /**
     * Reconnects when not connected. When connected, it restarts the stream for the current mode:
     * live play, or playback with a null time piece.
     */
    public void refresh() {
        if (!mModel.isConnect()) {
            connect();
        } else {
            mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mModel.startPlay();
            } else {
                mModel.startPlayback(null);
            }
        }
    }

    /**
     * A tap in fullscreen toggles the toolbar and restarts the 3 s auto-hide. Removing first keeps
     * only one hide pending. Taps in portrait or while recording are ignored.
     */
    public void videoViewClick() {
        if (mIsAllScreen && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
        }
    }

    /**
     * arg1 0 ends loading and shows the playback controls as playing; otherwise playback is hidden
     * with the stream-failed text.
     */
    private void handleVideoPlaybackResume(Message msg) {
        if (msg.arg1 == 0) {
            mView.togglevideoLoading(1, "");
            mView.showPlaybackUI();
            mView.updatePlayUIStatus(true);
        } else {
            mView.hidePlaybackUI(R.string.ipc_status_stream_failed, -1);
        }
    }

    /**
     * On success it also restores the last playback mute value and draws the day's pieces on the
     * ruler. The ruler is positioned at the static mCurrentTimePieceBean's play time times 1000L,
     * so a value of 3600 becomes 3600000. That bean must be set before this message arrives.
     */
    private void handleVideoPlayBack(Message msg) {
        if (msg.arg1 == 0) {
            mView.togglevideoLoading(1, "");
            mView.showPlaybackUI();
            mView.updatePlayUIStatus(true);
            mModel.setlastMuteValue(mModel.mode(), mModel.getlastPlaybackMuteValue());
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(),
                    TYCameraPanelModel.mCurrentTimePieceBean.getPlayTime() * 1000L);
        } else {
            mView.hidePlaybackUI(R.string.ipc_status_stream_failed, -1);
        }
    }

    /**
     * Same success and failure handling as playback resume.
     */
    private void handleVideoPlayBackSeek(Message msg) {
        if (msg.arg1 == 0) {
            mView.togglevideoLoading(1, "");
            mView.showPlaybackUI();
            mView.updatePlayUIStatus(true);
        } else {
            mView.hidePlaybackUI(R.string.ipc_status_stream_failed, -1);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showToast(R.string.success);
        } else {
            mView.showToast(R.string.fail);
        }
    }

    /**
     * Plays from the first piece in the day's list; a null or empty list takes the failure path
     * instead.
     */
    private void handlebackDataByDayCallbackSucc(Message msg) {
        List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay();
        if (timePieceBeanList == null || timePieceBeanList.isEmpty()) {
            backDataByDayCallbackFail(msg);
            return;
        }
        mModel.startPlayback(timePieceBeanList.get(0));
    }

    /**
     * Reads the model's connection flag, not the message. Once connected, live mode starts play
     * and playback mode queries the current playback day again.
     */
    private void handleConnect(Message msg) {
        if (mModel.isConnect()) {
            L.d(TAG, "p2p connect success");
            mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mModel.startPlay();
            } else {
                mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay());
            }
        } else {
            L.d(TAG, "p2p connect failure");
            mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * On success msg.obj must be an Integer mute value. The second muteView argument is true in
     * live mode and false in playback.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int muteValue = (int) msg.obj;
            if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mView.muteView(muteValue, true);
            } else {
                mView.muteView(muteValue, false);
            }
        } else {
            mView.showToast(R.string.fail);
        }
    }

    /**
     * On success msg.obj must be an Integer definition, which is passed to the view.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            int definition = (int) msg.obj;
            mView.setClarityView(definition);
        } else {
            mView.showToast(R.string.fail);
        }
    }

    /**
     * Toggles talkback. Starting needs record permission, otherwise a toast is shown. After
     * starting, setMuteValue is called when callMode() is 1 and the audio is not muted.
     */
    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else {
            if (PermissionChecker.hasRecordPermission()) {
                mModel.startTalk();
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.setMuteValue(playMode());
                }
            } else {
                ToastUtils.showToast(mContext, R.string.pps_not_recording);
            }
        }
    }

    /**
     * Only live mode shows the device name, so the playback day title is kept.
     */
    private void handleupdateDeviceName() {
        if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
            mView.updateTitle(getDeviceName());
        }
    }

    public void showBackDataCalender(int year, int month) {
        mModel.backDataInitInquiryByMonth(year, month);
    }

    public void setVideoClarity() {
        mModel.setVideoClarity();
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    /**
     * On success it ends loading and shows the preview. It then posts the wifi request, asks for
     * clarity, restores the last preview mute value and queries temperature and humidity.
     */
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "payMonitor success");
            mView.togglevideoLoading(1, "");
            mView.showPreviewUI();
            displayWifi();
            getVideoClarity();
            mModel.setlastMuteValue(mModel.mode(), mModel.getlastPreviewMuteValue());
            getTempAndHumidity();
        } else {
            L.d(TAG, "payMonitor failure");
            mView.hidePreviewUI(R.string.ipc_status_stream_failed);
        }
    }

    private void getTempAndHumidity() {
        mModel.queryTemperature();
        mModel.queryHumidity();
    }

    /**
     * playbackState() 1 pauses; any other state resumes.
     */
    public void videoPlaybackClick() {
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else {
            mModel.playbackResume();
        }
    }

    /**
     * While recording, a confirm dialog is shown instead of moving. Confirming (which == -1,
     * DialogInterface.BUTTON_POSITIVE) only stops the recording, so the user must press again to
     * change day. Otherwise the previous day is queried, the calendar is set from
     * getCurrentDateArray's year, month and day, and the title is updated.
     */
    public void playbackDataInqueryBypreDay() {
        if (mModel.isRecording()) {
            DialogUtil.createConfirmDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == -1) {
                                //stop record
                                mModel.stopVideoRecord();
                            }
                        }
                    }).show();
        } else {
            String currentDate = mModel.getCurrentPlaybackDay();
            String availablePre = CalendarUtils.preDay(currentDate);
            mModel.backDataInquiryByDay(availablePre);
            int[] nowTime = CalendarUtils.getCurrentDateArray(availablePre);
            mView.setCalanderManageDate(nowTime[0], nowTime[1], nowTime[2]);
            mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
        }
    }

    /**
     * Same as the previous-day path, except that nextDay may return null. Then the over-date toast
     * is shown and nothing is queried.
     */
    public void playbackDataInqueryNextDay() {
        if (mModel.isRecording()) {
            DialogUtil.createConfirmDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == -1) {
                                //stop record
                                mModel.stopVideoRecord();
                            }
                        }
                    }).show();
        } else {
            String currentDate = mModel.getCurrentPlaybackDay();
            String availableNextDay = CalendarUtils.nextDay(currentDate);
            if (availableNextDay != null) {
                mModel.backDataInquiryByDay(availableNextDay);
                int[] nowTime = CalendarUtils.getCurrentDateArray(availableNextDay);
                mView.setCalanderManageDate(nowTime[0], nowTime[1], nowTime[2]);
                mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
            } else {
                mView.showToast(R.string.ipc_errmsg_overdate);
            }
        }
    }

    /**
     * Before the mute call, talk is stopped when callMode() is 1, audio is muted and talk is
     * running.
     */
    public void setMuteValue() {
        if (mModel.callMode() == 1 && mModel.isMuting() && mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.setMuteValue(playMode());
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * Only failure is acted on; a successful camera-info reply changes nothing here.
     */
    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 != 0) {
            L.d(TAG, "getCameraInfo failure");
            mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * Shows the connecting text first; handleCreateDevice connects without it.
     */
    public void connect() {
        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
        mModel.connect();
    }

    public void displayWifi() {
        mHandler.sendEmptyMessage(2058);
    }

    public void generateMonitor(Object object) {
        mModel.generateMonitor(object);
    }

    public void disconnect() {
        mModel.disconnect();
    }

    public void startPlay() {
        mModel.startPlay();
    }

    /**
     * The posted runnable applies the rotation on the handler. Landscape sets fullscreen and
     * schedules a 3 s auto-hide; portrait clears fullscreen and cancels any pending hide.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                mView.screenViewShift(isPortrait);
                mIsAllScreen = !isPortrait;
                if (mIsAllScreen) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    /**
     * After resuming the model, an online device in live mode plays at once if connected; if not,
     * it shows connecting and requests camera info. In playback mode while connected,
     * stateSDCard() goes to the view, and the current day is reloaded only when that value is 1.
     * Not connected shows the connect failure.
     */
    public void onResume() {
        mModel.onResume();
        if (mModel.inOnline()) {
            if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
                if (mModel.isConnect()) {
                    startPlay();
                } else {
                    mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
                    mModel.requestCameraInfo();
                }
            } else {
                if (mModel.isConnect()) {
                    int sdCardState = mModel.stateSDCard();
                    mView.hidePlaybackUI(-1, sdCardState);
                    if (1 == sdCardState) {
                        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                        mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay());
                    }
                } else {
                    mView.hidePlaybackUI(R.string.ipc_errmsg_stream_connectfail, -1);
                }
            }
        } else {
            mView.noDeviceOnline();
        }
    }

    /**
     * Tears down in this order: model pause, stop any recording, setMuteValue when not muted, stop
     * talk, stop live play, and stop playback when its state is not 0.
     */
    public void onPause() {
        mModel.onPause();
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        if (!mModel.isMuting()) {
            mModel.setMuteValue(playMode());
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        if (mModel.playbackState() != 0) {
            mModel.stopPlayback();
        }
    }

    /**
     * Disconnects before the model's own destroy and the base cleanup.
     */
    @Override
    public void onDestroy() {
        disconnect();
        mModel.onDestroy();
        super.onDestroy();
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    public void stopVideoRecord() {
        mModel.stopVideoRecord();
    }
}
