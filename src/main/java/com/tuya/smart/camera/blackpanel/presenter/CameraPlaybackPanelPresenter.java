/*
 * Playback is driven by messages: the model gets this presenter's handler and posts numbered
 * results, which handleMessage turns into view updates or the next model call. The chain runs like
 * this: 2099 with arg1 0 leads to connect, 2033 queries the selected day if connected, 2045 starts
 * the day's first slice, and 2025/2027/2030 show the playing UI. The calendar manager is shared
 * state: its selected day picks every query, and mCalendarAsked opens the calendar once after
 * calendManagerShow. onResume starts or retries the chain, onPause stops recording and playback,
 * and onDestroy disconnects once.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.model.ITYCameraPanelModel;
import com.tuya.smart.camera.whitepanel.model.TYCameraPanelModel;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.calendar.Calendar;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.cmera.uiview.calendar.CalendarUtils;

import java.util.List;

/**
 * The black panel's SD-card playback: the camera's session, a day's recordings (today first; the calendar offers the
 * recorded days), playing, pausing and seeking, sound, snapshot and record. The camera is the panels'
 * TYCameraPanelModel, put into its playback mode.
 */
public class CameraPlaybackPanelPresenter extends BasePresenter {
    /**
     * Posted by dismissPhotoDelay and removed by dismissPhotoHandle; it must not collide with the
     * model's codes handled in handleMessage.
     */
    private static final int MSG_DISMISS_PHOTO = 9020;

    private final Context mContext;
    private final ICameraPlaybackView mView;
    private final ITYCameraPanelModel mModel;
    private final CalendarManager mCalendarManager;
    /**
     * Starts true and is set only by onConfigurationChanged; videoViewClick toggles the toolbar
     * only when this is false.
     */
    private boolean mPortrait = true;
    /**
     * Set by calendManagerShow and cleared by the next 2035, so later month replies only add days
     * without reopening the calendar.
     */
    private boolean mCalendarAsked;
    /**
     * Guards onDestroy so the model is disconnected and destroyed only on the first call.
     */
    private boolean mDestroyed;

    public CameraPlaybackPanelPresenter(Context context, String devId, ICameraPlaybackView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model posts its results to mHandler, so every reply comes back through
        // handleMessage.
        mModel = new TYCameraPanelModel(context, mHandler, devId);
        // Sends a preview stop-play event tagged with this instance's identity hash before the
        // playback session exists.
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.PREVIEW,
                CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY, System.identityHashCode(this));
        mCalendarManager = new CalendarManager(context);
        // Selects today, so the first queryDay asks for today's recordings.
        mCalendarManager.resetSelectCurrentDay();
        mCalendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean overdue, int week, int holiday) {
                // The callback's date arguments are ignored; queryDay reads the new selection back
                // from the manager.
                queryDay();
            }
        });
    }

    /**
     * The single day string used both for the query and, through getCurrentPlaybackDay, for the
     * shown text.
     */
    private String selectedDay() {
        return CalendarManager.getDayString(mCalendarManager.getSelectedYear(), mCalendarManager.getSelectedMonth(),
                mCalendarManager.getSelectedDay());
    }

    /** The chosen day's recordings, when the card can be read. */
    private void queryDay() {
        // Card state 5 shows the no-card error, any other state but 1 offers formatting, and only
        // 1 queries the day.
        int sdCard = mModel.stateSDCard();
        // The day label is updated before the card check, so it follows the chosen day even when
        // the query is skipped.
        mView.updateDayText(getCurrentPlaybackDay());
        if (sdCard == 5) {
            mView.errorByNoSdcardCameraPlaybackUI();
        } else if (sdCard != 1) {
            mView.showFormatSDCardDialog();
        } else {
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mModel.backDataInquiryByDay(selectedDay());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // arg1 0 means go on and connect; any other value ends in the connect-failure error.
            case 2099:
                if (msg.arg1 == 0) {
                    mModel.connect();
                } else {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                }
                break;
            // Only a failure is shown; a success waits for the later messages.
            case 2053:
                if (msg.arg1 != 0) {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                }
                break;
            // Queries the day only if the model reports a connection; otherwise it shows the
            // connect-failure error.
            case 2033:
                if (mModel.isConnect()) {
                    queryDay();
                } else {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                }
                break;
            case 2045:
                List<TimePieceBean> pieces = mModel.getPlaybackDataInDay();
                // Null and an empty list are treated the same: no records.
                if (pieces == null || pieces.isEmpty()) {
                    showNoRecords();
                } else {
                    // Slice times are seconds, the ruler takes milliseconds; a first slice
                    // starting at 3600 gives 3600000. Playback then starts from that first slice.
                    mView.updateTimerRuler(pieces, pieces.get(0).getStartTime() * 1000L);
                    mModel.startPlayback(pieces.get(0));
                }
                break;
            case 2046:
                showNoRecords();
                break;
            case 2025:
            case 2027:
            case 2030:
                // All three codes share this handling: arg1 0 shows playing, with the time read
                // from the static TYCameraPanelModel.mCurrentTimePieceBean in seconds × 1000, then
                // asks for the mute value.
                if (msg.arg1 == 0) {
                    mView.showCameraPlaybackUI();
                    mView.updatePlayUIStatus(true);
                    mView.setCurrentTimeInMillisecond(TYCameraPanelModel.mCurrentTimePieceBean.getPlayTime() * 1000L);
                    mModel.getMuteValue();
                } else {
                    mView.errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
                }
                break;
            case 2026:
                // Playback state 1 counts as playing here and in cameraPlaybackPauseOrResume.
                mView.updatePlayUIStatus(mModel.playbackState() == 1);
                break;
            case 2040:
                mView.updatePlayUIStatus(false);
                break;
            case 2024:
                if (msg.arg1 == 0) {
                    // The sender must put an Integer in msg.obj; a null would throw on unboxing.
                    mView.muteView((Integer) msg.obj);
                }
                break;
            case 2017:
                // The second argument is the toast's alert level: 0 on success, 1 on failure.
                mView.showToast(msg.arg1 == 0 ? R.string.pps_photo_saved : R.string.fail, msg.arg1 == 0 ? 0 : 1);
                break;
            case 2019:
                mView.startRecordRefresh();
                break;
            case 2018:
            case 2020:
                mView.stopRecordRefresh();
                // Both codes stop the record timer, but only 2020 with arg1 0 counts as saved;
                // 2018 always reports a failed recording.
                boolean saved = msg.what == 2020 && msg.arg1 == 0;
                mView.showToast(saved ? R.string.pps_video_saved : R.string.ipc_errmsg_record_failed, saved ? 0 : 1);
                break;
            case 2035:
                // Recorded days accumulate in the manager on every reply, whether or not the
                // calendar was asked for.
                mCalendarManager.addUsableDays(mModel.getBackDataCache());
                if (mCalendarAsked) {
                    mCalendarAsked = false;
                    mCalendarManager.show();
                }
                break;
            case MSG_DISMISS_PHOTO:
                mView.dissmissPhoto();
                break;
            default:
                break;
        }
        // The base handler receives every message, handled or not.
        return super.handleMessage(msg);
    }

    private void showNoRecords() {
        // A null list with time 0 clears the ruler before the no-records error is shown.
        mView.updateTimerRuler(null, 0);
        mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    public String getCurrentPlaybackDay() {
        return CalendarUtils.parseDay(selectedDay());
    }

    public void backVideoSeek(TimePieceBean timePiece) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        // Shows loading first; a following play result message replaces it with the playing UI or
        // an error.
        mModel.seekBackVideo(timePiece);
    }

    /** While recording the time bar does not move. */
    public boolean checkRecordingAction() {
        return mModel.isRecording();
    }

    public void cameraPlaybackPauseOrResume() {
        // Any state other than 1, including a stopped one, goes to playbackResume.
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else {
            mModel.playbackResume();
        }
    }

    public void handleRecordClick() {
        // Only sends a START or STOP event chosen from the model's current recording state; this
        // method never calls the model's record methods.
        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION,
                mModel.isRecording() ? CameraNotifyModel.SUB_ACTION.STOP : CameraNotifyModel.SUB_ACTION.START,
                System.identityHashCode(this));
    }

    public void snapshotClick() {
        // The view's snapshot feedback starts before the snapshot event is sent.
        mView.startSnapshot();
        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION,
                CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
    }

    public void setMuteValue() {
        // Mute is toggled for the playback stream, not the live one.
        mModel.setMuteValue(ICameraP2P.PLAYMODE.PLAYBACK);
    }

    /** The chosen month's recorded days; the calendar shows when they arrive. */
    public void calendManagerShow() {
        // The flag is set before the request, so even an immediate 2035 reply opens the calendar.
        mCalendarAsked = true;
        mModel.backDataInitInquiryByMonth(mCalendarManager.getSelectedYear(), mCalendarManager.getSelectedMonth());
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    public void doRetry() {
        // When connected, it only re-queries the selected day; otherwise it shows the connecting
        // text and asks the model for the camera info again.
        if (mModel.isConnect()) {
            queryDay();
        } else {
            mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
            mModel.requestCameraInfo();
        }
    }

    public void dismissPhotoDelay(int delay) {
        // The delay is in milliseconds; each call queues one more dismissal.
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PHOTO, delay);
    }

    public void dismissPhotoHandle() {
        // Removes every pending dismissal, not just the latest.
        mHandler.removeMessages(MSG_DISMISS_PHOTO);
    }

    public boolean isPortrait() {
        return mPortrait;
    }

    public void showFullScreen() {
        mView.screenToolBarShow(true);
    }

    public void videoViewClick() {
        // In portrait a tap on the video does nothing.
        if (!mPortrait) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public void onConfigurationChanged(Configuration config) {
        // Any orientation other than portrait, including an undefined one, counts as landscape.
        mPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(mPortrait);
    }

    public void onResume() {
        mModel.onResume();
        // An offline camera gets the offline view and no connection attempt.
        if (!mModel.inOnline()) {
            mView.noDeviceOnline();
        } else {
            doRetry();
        }
    }

    public void onPause() {
        // Recording is stopped before playback, and playback is stopped only when its state is not
        // 0.
        mModel.onPause();
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        if (mModel.playbackState() != 0) {
            mModel.stopPlayback();
        }
    }

    /** The page calls this when it finishes and again when it is destroyed: the camera is let go once. */
    @Override
    public void onDestroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mModel.disconnect();
        mModel.onDestroy();
        super.onDestroy();
    }
}
