/*
 * The model posts its results on this presenter's handler, and handleMessage turns each code into
 * view updates. onResume binds the surface and then either loads the current date's recordings or
 * connects first. A successful connect (2033 with arg1 0) loads the day. The day lists (2045,
 * 2046) stop the spinner and refresh the list. 2048 stops the spinner and shows the mute state,
 * 2049 shows a stream failure, and 2056 fills the calendar. Picking a calendar day sets the date
 * and reloads, and pause stops playback.
 */
package com.tuya.smart.ipc.camera.tocopanel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity;
import com.tuya.smart.ipc.camera.tocopanel.model.CameraPlaybackModel;
import com.tuya.smart.ipc.camera.tocopanel.model.ICameraPlaybackModel;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPlaybackView;

import java.util.List;

/**
 * The TOCO camera's SD playback: connects, lists the chosen day's recordings (today first), plays the one chosen,
 * the sound, and the month's recorded days for the calendar.
 */
public class CameraPlaybackPresenter extends BasePresenter {
    private final ICameraPlaybackView mView;
    private final ICameraPlaybackModel mModel;
    /**
     * Starts as portrait and changes only in onConfigurationChanged.
     */
    private boolean mPortrait = true;

    public CameraPlaybackPresenter(Activity activity, Intent intent, ICameraPlaybackView view) {
        super(activity);
        mView = view;
        mModel = new CameraPlaybackModel(activity, mHandler, intent.getStringExtra("extra_camera_uuid"));
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public void setCurrentDate(String date) {
        mModel.setCurrentDate(date);
    }

    /**
     * The spinner shown here is stopped when 2045 or 2046 arrives.
     */
    private void loadDay() {
        mView.startVideoLoading(R.string.ipc_status_stream);
        mModel.getCurrentDaysTime();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2033:
                // An arg1 of 0 means the connection succeeded; any other value shows the connect
                // failure.
                if (msg.arg1 == 0) {
                    loadDay();
                } else {
                    mView.startErrorVideoLoading(R.string.ipc_errmsg_stream_connectfail);
                }
                break;
            case 2045:
            case 2046:
                mView.stopVideoLoading();
                mView.updatePlaybackTimeList();
                break;
            case 2048:
                mView.stopVideoLoading();
                mView.setBtMuteStatus(mModel.getMuteValue());
                break;
            case 2049:
                mView.startErrorVideoLoading(R.string.ipc_status_stream_failed);
                break;
            case 2024:
                if (msg.arg1 == 0) {
                    // Only a successful mute result updates the button, using the value carried in
                    // obj.
                    mView.setBtMuteStatus((Integer) msg.obj);
                }
                break;
            case 2056:
                mView.updateCalender(mModel.getDataDaysMap());
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    public void chooseCalenderData(int year, int month, int day) {
        // The same date string goes to the model and the view, so the day shown matches the day
        // queried.
        String date = CalendarManager.getDayString(year, month, day);
        mModel.setCurrentDate(date);
        mView.setCurrentDay(date);
        loadDay();
    }

    public void calendManagerShow() {
        mModel.getRecPlaybackMonthDaysCache();
    }

    public List<RecTimePiecesBean> getPlaybackDataDayCache() {
        return mModel.getPlaybackDataDayCache();
    }

    public void startPlayback(RecTimePiecesBean bean) {
        mView.startVideoLoading(R.string.ipc_status_stream);
        // The bean's file is what the model takes as the recording time to play.
        mModel.startPlayback(bean.getFile());
    }

    public void muteClick() {
        // Toggles the sound: UNMUTE (0) becomes 1, and any other value, such as 1, becomes 0. The
        // result comes back as message 2024.
        mModel.enableMute(mModel.getMuteValue() == TOCOCameraPanelActivity.UNMUTE ? 1 : TOCOCameraPanelActivity.UNMUTE);
    }

    public boolean isPortrait() {
        return mPortrait;
    }

    public void onConfigurationChanged(Configuration config) {
        mPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (mPortrait) {
            mView.protraitScreen();
        } else {
            mView.landscapeScreen();
        }
    }

    public void onChangeSurface() {
        mModel.onChangeSurface(mView.getSurface());
    }

    public void videoViewClick() {
        // The toolbar toggles only in landscape; in portrait a tap does nothing.
        if (!mPortrait) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public void onResume() {
        // The surface is bound first, so playback started after loading has somewhere to draw.
        onChangeSurface();
        if (mModel.isConnect()) {
            loadDay();
        } else {
            mView.startVideoLoading(R.string.ipc_errmsg_stream_connect);
            mModel.connect();
        }
    }

    public void onPause() {
        // Only playback stops; the connection is left to onDestroy.
        mModel.stopPlayback();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
