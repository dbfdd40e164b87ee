/*
 * Shows one day's SD-card recordings and plays them through DoorBellCameraPlaybackPresenter, which
 * calls back through IDoorBellCameraPlaybackView. CalendarManager holds the selected date:
 * onCreate selects today and queries it, and each calendar choice queries again. Tapping the day
 * label asks the presenter for the month's recorded days. When updateCalendar arrives, the
 * calendar opens only if that tap asked for it.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.calendar.Calendar;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.cmera.uiview.calendar.CalendarUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPlaybackPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The doorbell's SD playback (the doorbell panel's Playback): today's recordings first, the day chosen in the
 * calendar, a recording tapped plays; play/pause and sound.
 */
public class DoorBellCameraPlaybackActivity extends BaseActivity implements IDoorBellCameraPlaybackView,
        TuyaCameraView.CreateVideoViewCallback {
    private DoorBellCameraPlaybackPresenter mPresenter;
    private CalendarManager mCalendarManager;
    /**
     * Set when the day label is tapped and cleared when the calendar opens, so month data arriving
     * without a tap only updates the usable days.
     */
    private boolean mCalendarAsked;
    private TextView mVideoState;
    private TextView mDay;
    private ImageView mPlay;
    private ImageView mMute;
    private LinearLayout mTimeline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorbell_camera_playback_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mPresenter = new DoorBellCameraPlaybackPresenter(this, getIntent().getStringExtra("extra_camera_uuid"), this);
        setTitle(mPresenter.getDeviceName());
        mVideoState = findViewById(R.id.camera_video_state);
        mDay = findViewById(R.id.dtv_month);
        mPlay = findViewById(R.id.iv_camera_playback_play);
        mMute = findViewById(R.id.iv_camera_mute);
        mTimeline = findViewById(R.id.camera_timeline);
        mCalendarManager = new CalendarManager(this);
        // Today becomes the selected day before the first query at the end of onCreate.
        mCalendarManager.resetSelectCurrentDay();
        mCalendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean overdue, int week, int holiday) {
                // The values passed in are ignored; queryDay reads the selected date back from
                // CalendarManager.
                queryDay();
            }
        });
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playOrPause();
            }
        });
        mMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.mute();
            }
        });
        mDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarAsked = true;
                // The calendar does not open here; it opens in updateCalendar once the month's
                // days have been fetched.
                mPresenter.showCalendar(mCalendarManager.getSelectedYear(), mCalendarManager.getSelectedMonth());
            }
        });
        TuyaCameraView videoView = findViewById(R.id.camera_video_view);
        videoView.setCameraViewCallback(this);
        videoView.createVideoView(mPresenter.getSdkProvider());
        // Queries today's recordings; the presenter shows a no-card state instead when the card
        // cannot be read.
        queryDay();
    }

    private void queryDay() {
        // The label is updated before the query, so it matches the date being loaded.
        mDay.setText(mCalendarManager.getSelectDayString());
        mPresenter.queryDay(mCalendarManager.getSelectedYear(), mCalendarManager.getSelectedMonth(),
                mCalendarManager.getSelectedDay());
    }

    @Override
    public String getPageName() {
        return "DoorBellCameraPlaybackActivity";
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreated(Object monitor) {
        mPresenter.generateCameraView(monitor);
    }

    @Override
    public void videoViewClick() {
    }

    @Override
    public void showVideoState(int resId) {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(resId);
    }

    @Override
    public void showTimeline(List<TimePieceBean> pieces) {
        mTimeline.removeAllViews();
        // Null clears the list; the presenter passes null when a day has no recordings.
        if (pieces == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        for (final TimePieceBean piece : pieces) {
            TextView line = new TextView(this);
            line.setPadding(16, 12, 16, 12);
            // Start and end times are in seconds and are multiplied by 1000 for Date. For example,
            // 3600 becomes 3600000 ms, shown as HH:mm:ss in the default time zone.
            line.setText(format.format(new Date(piece.getStartTime() * 1000L)) + " - "
                    + format.format(new Date(piece.getEndTime() * 1000L)));
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row plays its own slice.
                    mPresenter.startPlayback(piece);
                }
            });
            mTimeline.addView(line);
        }
    }

    @Override
    public void showPlaying(boolean playing) {
        // Any play or pause report hides the state text; a selected play icon means playing.
        mVideoState.setVisibility(View.GONE);
        mPlay.setSelected(playing);
    }

    @Override
    public void updateMute(int mute) {
        // Here 1 means muted, while the live panel's setBtMuteStatus uses 2 for muted.
        mMute.setSelected(mute == 1);
        mMute.setContentDescription(getString(mute == 1 ? R.string.camlive_muted : R.string.camlive_sound_on));
    }

    @Override
    public void updateCalendar(Map<String, List<String>> monthDays) {
        // Usable days are added on every update; the calendar opens only when the tap asked for
        // it.
        mCalendarManager.addUsableDays(monthDays);
        if (mCalendarAsked) {
            mCalendarAsked = false;
            mCalendarManager.show();
        }
    }
}
