/*
 * The activity is the view of two presenters: TYCameraPanelPresenter drives the video, state text,
 * calendar and playback slices, and TYControlBoardPresenter supplies the control board's buttons
 * and handles their clicks. mLive picks which button list the board shows, and each update method
 * ignores calls for the other mode. The video view's callback is set before createVideoView, so
 * the monitor it reports through onCreated reaches the presenter. A chosen calendar day goes to
 * the presenter, and a month's recorded days open the calendar only after showCalander asked for
 * them.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.presenter.TYCameraPanelPresenter;
import com.tuya.smart.camera.whitepanel.presenter.TYControlBoardPresenter;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.view.ITYControlBoardView;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.calendar.Calendar;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ToastUtils;

/**
 * The white camera panel (route camera_panel): live video with sound, clarity, talk, snapshot and record, the camera's
 * wifi signal, temperature and humidity, and the SD card's playback by day. TYCameraPanelPresenter runs the camera,
 * TYControlBoardPresenter the control board under it.
 */
public class CameraPanelActivity extends BaseActivity implements ITYCameraPanelView, ITYControlBoardView,
        TuyaCameraView.CreateVideoViewCallback {

    private TYCameraPanelPresenter mPresenter;
    private TYControlBoardPresenter mControlBoardPresenter;
    /**
     * Owned here; the presenter reaches it through getCalendManager and setCalanderManageDate.
     */
    private CalendarManager mCalendarManager;
    /**
     * Set by showCalander and cleared in updateCalender, so the calendar opens once for each
     * request.
     */
    private boolean mCalendarAsked;
    /**
     * Starts in live mode, which matches the live tab being selected in initView.
     */
    private boolean mLive = true;

    private TuyaCameraView mVideoView;
    private TextView mVideoState;
    private ImageView mMuteView;
    private TextView mClarityView;
    private TextView mWifiView;
    private TextView mTemperatureView;
    private TextView mHumidityView;
    private TextView mRecordTimeView;
    private ImageView mPlayView;
    private View mOperateBar;
    private TextView mLiveTab;
    private TextView mPlaybackTab;
    private LinearLayout mTimeline;
    private LinearLayout mControlBoard;
    private View mPlaybackDayBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_panel_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String devId = getIntent().getStringExtra("extra_camera_uuid");
        // The settings menu item opens the camera's settings for this devId.
        setMenu(R.menu.camera_panel_setting_menu, settingEntry(devId));
        mCalendarManager = new CalendarManager(this);
        mCalendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean overdue, int week, int holiday) {
                // Only the chosen date goes on; the presenter does the day's query.
                mPresenter.chooseCalenderData(year, month, day);
            }
        });
        mPresenter = new TYCameraPanelPresenter(this, devId, this);
        mControlBoardPresenter = new TYControlBoardPresenter(this, this, this, devId);
        initView();
        updateTitle(mPresenter.getDeviceName());
        mVideoView.setCameraViewCallback(this);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        mPresenter.checkDeviceOnline();
        mPresenter.checkCameraChime();
        // mLive is still true here, so the board is drawn from the preview list.
        updatePreviewUIstatus();
    }

    private void initView() {
        mVideoView = findViewById(R.id.camera_video_view);
        mVideoState = findViewById(R.id.camera_video_state);
        mMuteView = findViewById(R.id.iv_camera_mute);
        mClarityView = findViewById(R.id.tv_camera_clarity);
        mWifiView = findViewById(R.id.tv_camera_wifi);
        mTemperatureView = findViewById(R.id.tv_camera_temperature);
        mHumidityView = findViewById(R.id.tv_camera_humidity);
        mRecordTimeView = findViewById(R.id.tv_camera_record_time);
        mPlayView = findViewById(R.id.iv_camera_playback_play);
        mOperateBar = findViewById(R.id.camera_operate_bar);
        mLiveTab = findViewById(R.id.tv_camera_tab_live);
        mPlaybackTab = findViewById(R.id.tv_camera_tab_playback);
        mTimeline = findViewById(R.id.camera_timeline);
        mControlBoard = findViewById(R.id.camera_control_board);
        mPlaybackDayBar = findViewById(R.id.camera_playback_day_bar);
        mVideoState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state text doubles as a retry button.
                mPresenter.refresh();
            }
        });
        findViewById(R.id.tv_camera_pre_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryBypreDay();
            }
        });
        findViewById(R.id.tv_camera_next_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryNextDay();
            }
        });
        mMuteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setMuteValue();
            }
        });
        mClarityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setVideoClarity();
            }
        });
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.videoPlaybackClick();
            }
        });
        mLiveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local mode switch and board redraw happen first, then the presenter starts
                // the preview; the playback tab below does the same in its own mode.
                shift2MoniterMode();
                mControlBoardPresenter.startPreview();
            }
        });
        mPlaybackTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shift2PlayBackMode();
                mControlBoardPresenter.startPlayback();
            }
        });
        mLiveTab.setSelected(true);
        findViewById(R.id.tv_camera_tab_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cloud playback page for the same device, outside the panel's
                // presenters.
                startActivity(new android.content.Intent(CameraPanelActivity.this,
                        com.tuya.smart.ipc.cloud.panel.activity.CameraCloudPlaybackActivity.class)
                        .putExtra("extra_camera_uuid", mPresenter.getDevId()));
            }
        });
    }

    @Override
    public String getPageName() {
        return "CameraPanelActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The control board presenter is destroyed before the panel presenter.
        mControlBoardPresenter.onDestroy();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    // ---- the monitor view ----

    @Override
    public void onCreated(Object monitor) {
        mPresenter.generateMonitor(monitor);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    // ---- ITYCameraPanelView ----

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public void noDeviceOnline() {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(R.string.camlive_device_offline);
        // The preview board is drawn even while mLive is false.
        showControlBoard(mControlBoardPresenter.getDataPreviewList());
    }

    @Override
    public void togglevideoLoading(int visibility, String text) {
        // 0 is View.VISIBLE; any other value, INVISIBLE included, gives GONE.
        mVideoState.setVisibility(visibility == 0 ? View.VISIBLE : View.GONE);
        mVideoState.setText(text);
    }

    @Override
    public void showPreviewUI() {
        mVideoState.setVisibility(View.GONE);
        mTimeline.setVisibility(View.GONE);
        mPlayView.setVisibility(View.GONE);
    }

    @Override
    public void hidePreviewUI(int errorResId) {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(errorResId);
    }

    @Override
    public void showPlaybackUI() {
        mVideoState.setVisibility(View.GONE);
        mTimeline.setVisibility(View.VISIBLE);
        mPlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlaybackUI(int errorResId, int sdCardState) {
        mPlayView.setVisibility(View.GONE);
        // An error resource takes precedence. Otherwise card state 5 shows "no card" and any other
        // positive state except 1 shows a card error. With no error and state 0 or 1, only the
        // play button is hidden.
        if (errorResId > 0) {
            mTimeline.setVisibility(View.GONE);
            mVideoState.setVisibility(View.VISIBLE);
            mVideoState.setText(errorResId);
        } else if (sdCardState > 0 && sdCardState != 1) {
            mTimeline.setVisibility(View.GONE);
            mVideoState.setVisibility(View.VISIBLE);
            mVideoState.setText(sdCardState == 5 ? R.string.camlive_sd_card_none : R.string.camlive_sd_card_error);
        }
    }

    @Override
    public void showPlaybackOverUI(int resId) {
        mVideoState.setVisibility(View.VISIBLE);
        mVideoState.setText(resId);
        // Also resets the play button to not playing.
        updatePlayUIStatus(false);
    }

    @Override
    public void updatePlayUIStatus(boolean playing) {
        mPlayView.setSelected(playing);
    }

    @Override
    public void muteView(int mute, boolean live) {
        // Mute value 1 means muted; the live flag is not read.
        mMuteView.setSelected(mute == 1);
        mMuteView.setContentDescription(getString(mute == 1 ? R.string.camlive_muted : R.string.camlive_sound_on));
    }

    @Override
    public void setClarityView(int clarity) {
        // Clarity 4 shows the HD label; any other value shows SD.
        mClarityView.setText(clarity == 4 ? R.string.camlive_clarity_hd : R.string.camlive_clarity_sd);
    }

    @Override
    public void changeBtTalkbackStatus(boolean talking) {
        // The talking flag is not read; the live board is rebuilt from the presenter's preview
        // list.
        updatePreviewUIstatus();
    }

    @Override
    public void startRecordRefresh(ICameraP2P.PLAYMODE mode) {
        mRecordTimeView.setVisibility(View.VISIBLE);
        // Starts at 00:00; updateRecordTime then replaces the text.
        mRecordTimeView.setText("00:00");
    }

    @Override
    public void stopRecordRefresh() {
        mRecordTimeView.setVisibility(View.GONE);
    }

    @Override
    public void updateRecordTime(String time) {
        mRecordTimeView.setText(time);
    }

    @Override
    public void updateWifiSignal(String signal) {
        // A null signal clears the text.
        mWifiView.setText(signal == null ? "" : getString(R.string.camlive_wifi_signal, signal));
    }

    @Override
    public void updateTemperatureSignal(String temperature) {
        mTemperatureView.setText(temperature == null ? "" : temperature);
    }

    @Override
    public void updateHumiditySignal(String humidity) {
        mHumidityView.setText(humidity == null ? "" : humidity);
    }

    @Override
    public void versionCheckSuccCallback(String version, UpgradeInfoBean info) {
        // Only informs; OK closes the dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.camlive_firmware_update, version))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void gotoCameraChimeActivity() {
        startActivityForResult(new android.content.Intent(this, CameraChimeActivity.class)
                .putExtra("extra_camera_uuid", mPresenter.getDevId()), TYCameraPanelPresenter.REQUEST_CAMERA_CHIME);
    }

    @Override
    public CalendarManager getCalendManager() {
        return mCalendarManager;
    }

    /** Asks the camera for the month's recorded days; the calendar shows when they arrive (updateCalender). */
    @Override
    public void showCalander() {
        // A negative year means no day is selected yet, so today is selected before asking.
        if (mCalendarManager.getSelectedYear() < 0) {
            mCalendarManager.resetSelectCurrentDay();
        }
        // The flag is set before the request, so an immediate reply still opens the calendar.
        mCalendarAsked = true;
        mPresenter.showBackDataCalender(mCalendarManager.getSelectedYear(), mCalendarManager.getSelectedMonth());
    }

    @Override
    public void setCalanderManageDate(int year, int month, int day) {
        mCalendarManager.setCurrentSelectedDay(year, month, day);
    }

    @Override
    public void updateCalender(Map<String, List<String>> monthDays) {
        // Recorded days accumulate on every reply; the calendar opens only for an outstanding
        // request.
        mCalendarManager.addUsableDays(monthDays);
        if (mCalendarAsked) {
            mCalendarAsked = false;
            mCalendarManager.show();
        }
    }

    /** The day's recorded slices, each a line "HH:mm:ss - HH:mm:ss" that plays from its start. */
    @Override
    public void updateTimerRuler(List<TimePieceBean> pieces, long playTime) {
        // The old lines are removed first; a null list leaves the timeline empty.
        mTimeline.removeAllViews();
        if (pieces == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        for (final TimePieceBean piece : pieces) {
            TextView line = new TextView(this);
            line.setPadding(16, 12, 16, 12);
            // Slice times are seconds; a slice from 1000 to 1060 shows a one-minute span in the
            // device's time zone.
            line.setText(format.format(new Date(piece.getStartTime() * 1000L)) + " - "
                    + format.format(new Date(piece.getEndTime() * 1000L)));
            // Highlights the slice holding playTime in the half-open range [start, end) in
            // milliseconds. With a slice from 100 to 160 s, playTime 160000 is not in it.
            line.setSelected(playTime >= piece.getStartTime() * 1000L && playTime < piece.getEndTime() * 1000L);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked bean itself is changed to play from its start before the seek.
                    piece.setPlayTime(piece.getStartTime());
                    mPresenter.backVideoSeek(piece);
                    // Moves the highlight to the clicked line alone.
                    for (int i = 0; i < mTimeline.getChildCount(); i++) {
                        mTimeline.getChildAt(i).setSelected(mTimeline.getChildAt(i) == v);
                    }
                }
            });
            mTimeline.addView(line);
        }
    }

    @Override
    public void showPTZDialog() {
        // Lists every PTZ direction by enum name. Picking one starts the move and opens a second
        // dialog, and any dismissal of that dialog stops the move, so the camera turns while it is
        // open.
        final PTZDirection[] directions = PTZDirection.values();
        String[] names = new String[directions.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = directions[i].name();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.startCameraMove(directions[which]);
                new AlertDialog.Builder(CameraPanelActivity.this).setMessage(directions[which].name())
                        .setNegativeButton(android.R.string.cancel, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface moveDialog) {
                                mPresenter.stopCameraMove();
                            }
                        }).show();
            }
        }).show();
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mOperateBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mOperateBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void screenViewShift(boolean portrait) {
        // Portrait shows the control board and landscape hides it; the operate bar is shown either
        // way.
        mControlBoard.setVisibility(portrait ? View.VISIBLE : View.GONE);
        mOperateBar.setVisibility(View.VISIBLE);
    }

    // ---- ITYControlBoardView ----

    @Override
    public void updatePreviewUIstatus() {
        if (mLive) {
            showControlBoard(mControlBoardPresenter.getDataPreviewList());
        }
    }

    @Override
    public void updatePlayBackUIstatus() {
        if (!mLive) {
            showControlBoard(mControlBoardPresenter.getPlaybackDataList());
        }
    }

    @Override
    public void lockedPageTab(boolean locked) {
        // Locking disables both tabs together.
        mLiveTab.setEnabled(!locked);
        mPlaybackTab.setEnabled(!locked);
    }

    @Override
    public void shift2MoniterMode() {
        // mLive is set before the redraw, because updatePreviewUIstatus checks it.
        mLive = true;
        mPlaybackDayBar.setVisibility(View.GONE);
        mLiveTab.setSelected(true);
        mPlaybackTab.setSelected(false);
        updatePreviewUIstatus();
    }

    @Override
    public void shift2PlayBackMode() {
        // Cleared before the redraw, for the same reason updatePlayBackUIstatus checks it.
        mLive = false;
        mPlaybackDayBar.setVisibility(View.VISIBLE);
        mLiveTab.setSelected(false);
        mPlaybackTab.setSelected(true);
        updatePlayBackUIstatus();
    }

    @Override
    public void gotoPhotosActivity(String devId) {
        com.tuya.smart.camera.base.utils.UrlRouterUtils.gotoLocalVideoPhoto(this, devId,
                com.tuya.smart.camera.base.utils.Constants.mCurrentThemeId);
    }

    @Override
    public void gotoMonitionMonitorActivity(String devId) {
    }

    /** The control board: one button a function, with its name; a disabled one does nothing. */
    private void showControlBoard(List<ControlFuncBean> funcs) {
        // The board is rebuilt from scratch on every call.
        mControlBoard.removeAllViews();
        for (final ControlFuncBean func : funcs) {
            TextView button = new TextView(this);
            button.setPadding(16, 16, 16, 16);
            button.setText(func.getName());
            button.setCompoundDrawablesWithIntrinsicBounds(func.getFuncRes(), 0, 0, 0);
            button.setEnabled(func.getStatus() != ControlFuncBean.STATUS.UN_ENABLE);
            // A SELECT status draws the button as selected.
            button.setSelected(func.getStatus() == ControlFuncBean.STATUS.SELECT);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the function's id goes back to the control board presenter.
                    mControlBoardPresenter.onFuncClick(func.getId());
                }
            });
            mControlBoard.addView(button);
        }
    }

    // ---- camset: the settings entry of the toolbar ----

    private android.widget.Toolbar.OnMenuItemClickListener settingEntry(final String devId) {
        return new android.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                com.tuya.smart.camera.base.utils.UrlRouterUtils.gotoCameraSetting(CameraPanelActivity.this, devId);
                // Returning true marks the menu click as handled.
                return true;
            }
        };
    }
}
