/*
 * Camera playback screen with three parts: a video surface sized from the screen width at 16:9, a
 * month picker backed by CalendarManager, and a list of the chosen day's recording pieces. User
 * actions (choosing a day, clicking a list item, tapping the video, mute, rotate) go to
 * CameraPlaybackPresenter. The presenter calls back through the ICameraPlaybackView methods to
 * fill the calendar and list, show loading or error states, and switch between portrait and
 * landscape layouts. The presenter is torn down in onPause when the activity is finishing, not in
 * onDestroy.
 */
package com.tuya.smart.ipc.camera.tocopanel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.toco.TocoVideoView;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.cmera.uiview.calendar.Calendar;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.cmera.uiview.loading.CameraLoadingView;
import com.tuya.smart.cmera.uiview.loading.LoadingImageViewButton;
import com.tuya.smart.cmera.uiview.view.DrawableTextView;
import com.tuya.smart.cmera.uiview.view.ToolBarTitleView;
import com.tuya.smart.ipc.camera.tocopanel.PlaybackTimeAdapter;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.presenter.CameraPlaybackPresenter;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPlaybackView;

import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;

public class TOCOCameraPlaybackActivity extends BaseCameraActivity implements View.OnClickListener, ICameraPlaybackView {
    /**
     * Height is width * 9 / 16 in integer math, e.g. 1080 wide gives 9720 / 16 = 607.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;

    private static final String TAG = "TOCOCameraPanelActivity";
    private TocoVideoView mVideoView;
    private DrawableTextView mDtvMonth;
    private RecyclerView mRecyclerView;
    private PlaybackTimeAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private CalendarManager mCalendarManager;
    private CameraLoadingView mLoadingView2;
    private boolean isDestoryed = false;
    private CameraPlaybackPresenter mPresenter;
    private GestureDetector mGestureDetector;
    private RelativeLayout mRlOperateToolPanel;
    private ImageView mIvFullScreen;
    private LoadingImageViewButton mIvMute;
    private RelativeLayout mRlfullTopBar;
    private ToolBarTitleView mTBtitleView;

    /**
     * Every touch is consumed and fed to the gesture detector, so only a confirmed single tap
     * reaches the presenter.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }
    };


    /**
     * The camera id goes in the "extra_camera_uuid" extra; the presenter receives this Intent in
     * initPresenter.
     */
    public static void gotoCameraPlaybackActivity(String cameraUuid, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TOCOCameraPlaybackActivity.class);
        intent.putExtra("extra_camera_uuid", cameraUuid);
        ActivityNavigator.startActivityForResult(activity, intent, requestCode, 0, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_toco_playback);
        // Order matters: views and mCalendarManager must exist before the presenter, and
        // initCurrentDate and initToolbar both use mPresenter.
        initView();
        initPresenter();
        initCurrentDate();
        initToolbar();
    }

    class OnPlayBackViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mPresenter.videoViewClick();
            return false;
        }
    }

    @Override
    public boolean isFront() {
        return isFront;
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // Visibility of the full-screen top bar is what counts as the screen operators being
        // visible.
        return mRlfullTopBar.getVisibility() == View.VISIBLE;
    }

    private void initCurrentDate() {
        mPresenter.setCurrentDate(mCalendarManager.getTodayString());
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, 0xFF161823);
        mTBtitleView = (ToolBarTitleView) findViewById(R.id.tb_title_view);
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }


    private void initPresenter() {
        mPresenter = new CameraPlaybackPresenter(this, getIntent(), this);
    }

    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {

        @Override
        public void onSingleChoose(int year, int month, int day, boolean overdue, int week, int holiday) {
            L.d(TAG, "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + overdue);
             // Days flagged overdue are ignored: the selection and the presenter's data stay
             // unchanged.
             if (!overdue) {
                 mCalendarManager.setCurrentSelectedDay(year, month, day);
                 mPresenter.chooseCalenderData(year, month, day);
            }
        }
    };

    private void initView() {
        //视频播放view
        mGestureDetector = new GestureDetector(this, new OnPlayBackViewGestureListener());
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int videoWidth = wm.getDefaultDisplay().getWidth();
        // Same 16:9 sizing as landscapeScreen and protraitScreen, so the video and loading views
        // share one size.
        int videoHeight = videoWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        mVideoView = (TocoVideoView) this.findViewById(R.id.toco_video_view);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        mVideoView.setLayoutParams(videoViewParams);
        mVideoView.setOnTouchListener(mOnTouchListener);

        //记载状态的loadingView

        mLoadingView2 = (CameraLoadingView) this.findViewById(R.id.lv_video_loading);
        RelativeLayout.LayoutParams mLoadingView2Params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        mLoadingView2.setLayoutParams(mLoadingView2Params);
        mLoadingView2.setRefrechListener(new CameraLoadingView.OnRefreshListener() {
            @Override
            public void refresh() {

            }
        });

        findViewById(R.id.iv_camera_back).setOnClickListener(this);

        // Hides the loading view's error text button.
        mLoadingView2.setErrorTextBtnVisibility(View.GONE);

        mRlOperateToolPanel = (RelativeLayout) findViewById(R.id.rl_operate_tool_panel);

        mIvFullScreen = (ImageView) findViewById(R.id.iv_playback_full_screen);
        mIvFullScreen.setOnClickListener(this);

        mIvMute = (LoadingImageViewButton) this.findViewById(R.id.iv_toco_playback_mute);
        mIvMute.showImageView();
        mIvMute.setOnClickListener(this);

        mRlfullTopBar = (RelativeLayout) findViewById(R.id.rl_camera_full_top_bar);

        //日历相关
        mDtvMonth = (DrawableTextView) findViewById(R.id.dtv_month);
        mCalendarManager = new CalendarManager(this);
        mCalendarManager.setOnChooseListener(mOnChooseListener);
        mDtvMonth.setText(mCalendarManager.getTodayString2());
        mDtvMonth.setOnClickListener(this);

        //当日的视频列表查看
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_rec_timer);

        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);

        // A list click starts playback of the clicked piece; the view id is ignored.
        mAdapter = new PlaybackTimeAdapter(this, new PlaybackTimeAdapter.OnItemOperateListener() {
            @Override
            public void onClick(int id, Object value) {
                mPresenter.startPlayback((RecTimePiecesBean) value);
            }

        });

        mRecyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.camera_playback_divider_item_decoration));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void updateCalender(Map<String, List<String>> map) {
        mCalendarManager.setQuery(false);
        // Days from the map are added to the calendar as usable days.
        mCalendarManager.addUsableDays(map);
    }

    @Override
    public void updatePlaybackTimeList() {

        List<RecTimePiecesBean> playbackDataDayCache = mPresenter.getPlaybackDataDayCache();


        // With no pieces, the list is hidden and the no-data text shown; the adapter keeps its
        // previous items.
        if (playbackDataDayCache == null || playbackDataDayCache.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.dtv_no_data).setVisibility(View.VISIBLE);
            return;
        } else {
            findViewById(R.id.dtv_no_data).setVisibility(View.GONE);
            // In landscape the list stays hidden, matching landscapeScreen.
            if (mPresenter.isPortrait()) mRecyclerView.setVisibility(View.VISIBLE);
        }

        mAdapter.setItems(playbackDataDayCache);
        mAdapter.notifyDataSetChanged();
        // Posted so the first row exists after layout. Its performClick runs the adapter's click
        // handler, which highlights the row and starts playback of the first piece.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView.getLayoutManager().getChildAt(0) != null)
                    mRecyclerView.getLayoutManager().getChildAt(0).performClick();
            }
        });
    }

    @Override
    public void startVideoLoading(int loadingMessage) {
        mLoadingView2.setLoadingMsg(getResources().getString(loadingMessage));
        mLoadingView2.setState(0);
    }

    @Override
    public void stopVideoLoading() {
        mLoadingView2.setVisibility(View.GONE);
    }

    @Override
    public void startErrorVideoLoading(int errorMessage) {
        mLoadingView2.setErrorMsg(getResources().getString(errorMessage));
        mLoadingView2.setState(2);
    }

    @Override
    public void setBtMuteStatus(int status) {
        // Any status other than UNMUTE shows the button as selected.
        boolean selected = status != TOCOCameraPanelActivity.UNMUTE;
        mIvMute.setImageSelected(selected);
        mIvMute.showImageView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);//配置改变回调
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public Surface getSurface() {
        return mVideoView.getHolder().getSurface();
    }


    @Override
    public void onClick(View v) {
        if (R.id.dtv_month == v.getId()) {
            mPresenter.calendManagerShow();

        } else if (R.id.iv_toco_playback_mute == v.getId()) {
            // The button shows a spinner until the presenter calls setBtMuteStatus, which shows
            // the image again.
            mIvMute.showLoading();
            mPresenter.muteClick();
        } else if (R.id.iv_playback_full_screen == v.getId()) {
            // Only the orientation is requested here; the layout changes are left to the presenter
            // through onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.iv_camera_back == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setCurrentDay(String selectDay) {
        // The text comes from the calendar manager's selected day, set in onSingleChoose, not from
        // selectDay.
        mDtvMonth.setText(mCalendarManager.getSelectDayString());
    }

    @Override
    public void landscapeScreen() {
        findViewById(R.id.rl_video_info).setVisibility(View.GONE);
        findViewById(R.id.rl_playback).setBackgroundResource(R.color.black);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mDtvMonth.setVisibility(View.GONE);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // In landscape the display width is the long side; e.g. 1920 gives a centered 1920 x 1080
        // video.
        int videoWidth = wm.getDefaultDisplay().getWidth();
        int videoHeight = videoWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        rlp.width = videoWidth;
        rlp.height = videoHeight;
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlp.topMargin = 0;

        mVideoView.setLayoutParams(rlp);
        // The loading view shares the same params object as the video view, CENTER_IN_PARENT rule
        // included.
        mLoadingView2.setLayoutParams(rlp);
        mLoadingView2.setFlag(true);
        // In landscape, taps on the loading overlay also reach the gesture detector.
        mLoadingView2.setOnTouchListener(mOnTouchListener);

        mIvFullScreen.setVisibility(View.GONE);

        mRlfullTopBar.setVisibility(View.VISIBLE);
        // The presenter is told about the surface change only after the new size has been applied.
        mPresenter.onChangeSurface();
    }

    @Override
    public void protraitScreen() {
        findViewById(R.id.rl_playback).setBackgroundResource(R.color.white);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int videoWidth = wm.getDefaultDisplay().getWidth();
        int videoHeight = videoWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        // New params drop the CENTER_IN_PARENT rule added in landscape.
        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoHeight));
        mLoadingView2.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoHeight));
        mLoadingView2.setFlag(false);
        mLoadingView2.setOnTouchListener(null);
        mPresenter.onChangeSurface();
        mRlfullTopBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mDtvMonth.setVisibility(View.VISIBLE);

        mIvFullScreen.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_video_info).setVisibility(View.VISIBLE);
    }

    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shared guard for playAni: while it is true, new animation requests are dropped and
     * visibility does not change.
     */
    private boolean isAnimation = false;

    @Override
    public void screenToolBarShow(final boolean toolBarStatus) {
        // true slides the top bar and tool panel in; false slides them out.
        if (toolBarStatus) {
            playAni(mRlfullTopBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mRlOperateToolPanel, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(mRlfullTopBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mRlOperateToolPanel, R.anim.camera_push_down_out, View.GONE);
        }
    }

    private void playAni(final View view, int pushUpOut, final int visible) {
        Animation pushOut = AnimationUtils.loadAnimation(this, pushUpOut);
        pushOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                L.d("cameraPanelActivity", "onAnimationEnd ++++++++");
                // In portrait the tool panel is set visible even at the end of a hide animation.
                if (view.getId() == R.id.rl_operate_tool_panel && mPresenter.isPortrait()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(visible);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener is attached before this check, but it only runs if the animation actually
        // starts.
        if (!isAnimation) {
            if (view != null) {
                view.startAnimation(pushOut);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
        // The presenter is released only when the activity is finishing.
        if (isFinishing()) {
            destory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void destory() {
        // mPresenter.onDestroy runs on every call; the flag only records that teardown happened.
        mPresenter.onDestroy();
        if (isDestoryed) {
            return;
        }
        isDestoryed = true;
    }

    @Override
    public String getPageName() {
        return "TOCOCameraPanelActivity";
    }

}
