/*
 * Turns playback requests from the activity into model calls, and turns the model's handler
 * messages back into view updates. The model is built with this presenter's mHandler, and
 * handleMessage switches on message codes. A loaded day refreshes the list and starts its first
 * slice. Playing and stopped codes update mPlaying, which decides whether playOrPause pauses or
 * resumes. Results such as a day's slices and a month's days are read from the model's caches when
 * their message arrives.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;

import java.util.List;

/**
 * The doorbell's SD playback over the session the doorbell panel keeps: a day's recordings (the first plays), a chosen
 * one plays, pause and resume, sound, the month's recorded days.
 */
public class DoorBellCameraPlaybackPresenter extends BasePresenter {
    private final IDoorBellCameraPlaybackView mView;
    private final IDoorBellCameraPlaybackModel mModel;
    /**
     * Only handleMessage changes this: true after 2025, false after 2026 or 2040.
     */
    private boolean mPlaying;

    public DoorBellCameraPlaybackPresenter(Context context, String devId, IDoorBellCameraPlaybackView view) {
        super(context);
        mView = view;
        // mHandler is inherited from BasePresenter and is given to the model, so the model's
        // messages reach handleMessage.
        mModel = new DoorBellCameraPlaybackModel(context, mHandler, devId);
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateCameraView(Object view) {
        mModel.generateCameraView(view);
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    /** The day's recordings (month 1-12), when the card can be read. */
    public void queryDay(int year, int month, int day) {
        // Any card state other than 1 shows the no-card text and skips the query.
        if (mModel.stateSDCard() != 1) {
            mView.showVideoState(R.string.camlive_sd_card_none);
            return;
        }
        mView.showVideoState(R.string.ipc_status_stream);
        mModel.backDataInquiryByDay(year, month, day);
    }

    public void startPlayback(TimePieceBean piece) {
        // The play time is reset to the slice's start, so a tapped slice always plays from its
        // beginning; for example, a 10:00:00 to 10:05:00 slice starts at 10:00:00.
        piece.setPlayTime(piece.getStartTime());
        mView.showVideoState(R.string.ipc_status_stream);
        mModel.startPlayback(piece);
    }

    public void playOrPause() {
        // mPlaying changes only when the model's message arrives, not here.
        if (mPlaying) {
            mModel.pausePlayback();
        } else {
            mModel.resumePlayback();
        }
    }

    public void mute() {
        mModel.mute();
    }

    public void showCalendar(int year, int month) {
        mModel.getDataDaysMap(year, month);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2045:
                List<TimePieceBean> pieces = mModel.getPlaybackDataDayCache(mModel.getDayKey());
                mView.showTimeline(pieces);
                // A null or empty day shows no rows and starts nothing; otherwise the first slice
                // plays at once.
                if (pieces != null && !pieces.isEmpty()) {
                    startPlayback(pieces.get(0));
                }
                break;
            case 2046:
                mView.showTimeline(null);
                mView.showVideoState(R.string.ipc_playback_no_records_today);
                break;
            case 2025:
                mPlaying = true;
                mView.showPlaying(true);
                // The mute state is requested once play starts; the answer comes back as 2024.
                mModel.getMuteValue();
                break;
            case 2026:
            case 2040:
                mPlaying = false;
                mView.showPlaying(false);
                break;
            case 2039:
                mView.showVideoState(R.string.ipc_status_stream_failed);
                break;
            case 2024:
                // Only an arg1 of 0 updates the mute icon, and obj must then be an Integer.
                if (msg.arg1 == 0) {
                    mView.updateMute((Integer) msg.obj);
                }
                break;
            case 2035:
                mView.updateCalendar(mModel.getDataDaysMapCache());
                break;
            default:
                break;
        }
        // The base handler still runs for every message, whether it was handled here or not.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is torn down before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}
