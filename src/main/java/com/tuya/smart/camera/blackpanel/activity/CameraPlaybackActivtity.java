/*
 * Android activity that plays back recorded camera video, with a timeline ruler, a loading and
 * error overlay, and controls for play or pause, snapshot, record and mute in both portrait and
 * landscape layouts. Decisions are delegated to CameraPlaybackPanelPresenter, which is built in
 * onCreate with this activity as both context and view; the presenter then drives the UI through
 * the ICameraPlaybackView methods implemented here. Every clickable control is bound through
 * RXClickUtils to rxOnClick, which dispatches by view id to presenter calls. The presenter must
 * exist before initView runs, because the video view is created from the presenter's SDK provider
 * and reports its monitor back through onCreated. Orientation changes are passed to the timeline
 * and the presenter, and screenViewConfigurationChanged swaps between the portrait and full-screen
 * layouts.
 */
package com.tuya.smart.camera.blackpanel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.presenter.CameraPlaybackPanelPresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.cmera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.cmera.uiview.utils.DensityUtil;
import com.tuya.smart.cmera.uiview.view.CameraCloudVideoController;
import com.tuya.smart.cmera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.cmera.uiview.view.CameraFullToolBar;
import com.tuya.smart.cmera.uiview.view.ChronometerLayout;
import com.tuya.smart.cmera.uiview.view.DrawableTextView;
import com.tuya.smart.cmera.uiview.view.FlickerImageView;
import com.tuya.smart.cmera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.cmera.uiview.view.PhotoLayout;
import com.tuya.smart.cmera.uiview.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;
import unnamed.ServiceLocator;

public class CameraPlaybackActivtity extends BaseCameraActivity implements ICameraPlaybackView, TuyaCameraView.CreateVideoViewCallback, RXClickUtils.IRxCallback {

    /**
     * Video surface; created from the presenter's SDK provider in initView, it hands its monitor
     * object back through onCreated.
     */
    private TuyaCameraView mVideoView;
    private TextView mTBtitleView;
    private DrawableTextView mTvMonth;
    /**
     * 计时器
     */
    private ChronometerLayout mTimer;
    private CameraFullToolBar mToolBar;
    private ImageView mFullPlayBtn;
    /**
     * 全屏截图、录制、静音操作栏
     */
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private ImageView mMuteView;
    private ImageView mIvFullScreen;
    /**
     * Portrait control bar, visible only while controls are enabled and the screen is portrait.
     */
    private RelativeLayout cameraVideoOperaRl;
    /**
     * 摄像头视频浮层控制按钮
     */
    private CameraCloudVideoController mCameraVideoController;
    private LoadingImageView mLoadingImageView;
    /**
     * "No SD card" panel; only errorByNoSdcardCameraPlaybackUI shows it, and every other loading
     * or error state hides it again.
     */
    private LinearLayout playbackNoSdcard;

    private CameraPlaybackPanelPresenter mPresenter;

    /**
     * Format-SD-card dialog, built on first use and reused by later calls.
     */
    private AlertDialog mDialog;

    private MobileNetworkTipLayout mobileNetworkTipLayout;
    /**
     * Landscape snapshot thumbnail; in portrait it only plays an alpha animation, and it shares
     * layout params with the video view.
     */
    private FlickerImageView mIvCameraPhoto;
    /**
     * Portrait snapshot preview, which loads the image in showPhoto.
     */
    private PhotoLayout mCameraPhotoLayout;

    /**
     * Timeline ruler for recorded clips; seeks are reported through mOnRulerMoveListenr.
     */
    private CloudTimebarView mTimeView;
    /**
     * Container of the ruler, whose size and position rules are rewritten on each orientation
     * switch.
     */
    private FrameLayout mFLtimebarView;

    /**
     * Only the end of a drag triggers a seek; movement and touch-down callbacks do nothing.
     */
    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListenr = new CloudTimebarView.OnBarMoveListener() {

        @Override
        public void onBarMoveFinish(long startTime, long endTime, long playTime) {
            // The seek is dropped whenever checkRecordingAction returns true.
            if (!mPresenter.checkRecordingAction()) {
                // The long times are cast to int for the bean, so values outside int range would
                // wrap.
                TimePieceBean bean = new TimePieceBean();
                bean.setStartTime((int) startTime);
                bean.setPlayTime((int) playTime);
                bean.setEndTime((int) endTime);
                mPresenter.backVideoSeek(bean);
            }
        }

        @Override
        public void onBarMove(long currentSeekTime, long centreTimeInMilis, long endTimeInMillis) {
        }

        @Override
        public void onBarActionDown() {
        }
    };
    private LinearLayout timelineTip;
    /**
     * Makes the mobile-data tip appear at most once for each activity instance.
     */
    private boolean isShowNetTip;
    /**
     * One flag shared by every view animated through playAni; while it is true, playAni returns
     * without starting a new animation.
     */
    private boolean isAnimation= false;

    /**
     * Builds the launch intent, with the device id stored under the extra key "extra_camera_uuid".
     */
    public static Intent getCameraPlaybackActivtityIntent(Context context, String devId) {
        Intent intent = new Intent(context, CameraPlaybackActivtity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_playback_activity_newui_panel);
        // The presenter is created before checkCameraInit because that check is its own method.
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
        } else {
            // When the camera check fails, the activity finishes without building the toolbar or
            // views, so the view fields stay null.
            finish();
        }
    }

    @Override
    public void noDeviceOnline() {
        // Shows loading state 4 with the offline text and disables every control.
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
    }

    private void initPresenter() {
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this);
    }

    /**
     * Runs the animation resource on a view and applies the target visibility only in
     * onAnimationEnd, so a view stays visible while it animates out. The listener is attached
     * before the isAnimation check, and a null view is skipped.
     */
    private void playAni(final View view, int res, final int visible) {
        Animation anim = AnimationUtils.loadAnimation(this, res);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(view.getId() == R.id.ctv_playback && mPresenter.isPortrait()){ //竖屏时时间轴保持可见
                    view.setVisibility(View.VISIBLE);
                }else{
                    view.setVisibility(visible);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if(isAnimation) return;
        if (view != null) {
            view.startAnimation(anim);
        }
    }

    @Override
    public void screenToolBarShow(boolean isShow) {
        // Shows or hides the landscape overlay (toolbar, play button, operate bar, ruler), each
        // with its own slide animation; in portrait the ruler stays visible after the hide
        // animation.
        if (isShow) {
            playAni(mToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
            playAni(mTimeView, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(mToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
            playAni(mTimeView, R.anim.camera_push_down_out, View.GONE);
        }
    }


    /**
     * Looks up the views and binds their clicks. mToolBar must be found before
     * initCameraFulltoolBar, and the loading view, thumbnail and video view before
     * requestVideoLayout. The method ends by applying the portrait layout and disabling all
     * controls, and they stay disabled until the presenter calls showCameraPlaybackUI.
     */
    private void initView() {
        playbackNoSdcard = (LinearLayout) findViewById(R.id.playback_no_sdcard);
        mTvMonth = (DrawableTextView) findViewById(R.id.dtv_month);
        RXClickUtils.clickView(mTvMonth, this);

        mToolBar = (CameraFullToolBar) findViewById(R.id.camera_full_screen_too_bar);
        initCameraFulltoolBar();

        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);

        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);

        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);

        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);

        mMuteView = (ImageView) findViewById(R.id.iv_camera_mute);
        RXClickUtils.clickView(mMuteView, this);
        cameraVideoOperaRl = (RelativeLayout) findViewById(R.id.camera_playback_opera_rl);

        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        RXClickUtils.clickView(mIvFullScreen, this);

        mVideoView = (TuyaCameraView) findViewById(R.id.camera_playback_video_view);
        mVideoView.setCameraViewCallback(this);
        // Video view creation calls back into onCreated, which passes the monitor to the
        // presenter.
        mVideoView.createVideoView(mPresenter.getSdkProvider());

        int textMode = 2;
        mTimeView = (CloudTimebarView) findViewById(R.id.ctv_playback);
        mTimeView.setMode(textMode);
        mTimeView.setOnBarMoveListener(mOnRulerMoveListenr);

        mCameraVideoController = (CameraCloudVideoController) findViewById(R.id.camera_cloud_controller);
        initController();
        timelineTip = (LinearLayout) findViewById(R.id.timeline_tip);
        // The timeline hint starts blinking as soon as the view is built.
        showTip();

        mFLtimebarView = (FrameLayout) findViewById(R.id.fl_timebar_view);
        mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout) findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();

        mFullPlayBtn = (ImageView) findViewById(R.id.iv_camera_full_play);
        RXClickUtils.clickView(mFullPlayBtn, this);

        requestVideoLayout(true);
        allControllerBtnEnableState(false);
    }

    /**
     * Fades the hint from alpha 1 to 0.2 over 1500 per pass. Reverse mode with repeat count 4
     * gives five passes (1→0.2, 0.2→1, 1→0.2, 0.2→1, 1→0.2), about 7.5 s in total, after which the
     * hint is hidden.
     */
    private void showTip() {
        // Clearing first lets a repeated call restart the blink from the beginning.
        timelineTip.clearAnimation();
        timelineTip.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(4);
        timelineTip.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timelineTip.setVisibility(View.GONE);
                timelineTip.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Binds the portrait play, snapshot and record buttons and sets their starting content
     * descriptions; record and play descriptions are changed later as state changes.
     */
    private void initController() {
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_play), this);
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_snapshot), this);
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_record), this);
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setContentDescription("tuya_ipc_playback_play");
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_playback_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
    }

    /**
     * Portrait uses the full screen width and a 16:9 height plus 88 dp. For example, a 1080 px
     * wide screen gives 1080*9/16 = 607 (integer division drops the .5) plus dip2px(88). One
     * LayoutParams object is shared by the video, thumbnail and loading views. Landscape gives all
     * three a new MATCH_PARENT params and hides the timeline hint.
     */
    private void requestVideoLayout(boolean isPortrait) {
        if (isPortrait) {
            int screenWidth = ScreenUtil.getScreenWidth(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16 + DensityUtil.dip2px(88);
            layoutParams.topMargin = 0;
            mVideoView.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 0;
            mVideoView.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
            timelineTip.setVisibility(View.GONE);
        }
        // Only the video view is asked to re-lay out explicitly.
        mVideoView.requestLayout();
    }

    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }



    @Override
    public void showPhoto(String url, String localPath) {
        if(mPresenter.isPortrait()){
            mCameraPhotoLayout.loadImage(url, localPath);
        }else{
            mIvCameraPhoto.loadImage(url);
            mPresenter.dismissPhotoDelay(3000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    @Override
    public void startSnapshot() {
        if(mPresenter.isPortrait()){
            mIvCameraPhoto.alphaAnimation();
        }else{
            mPresenter.dismissPhotoHandle();
            int k = ScreenUtil.getScreenWidth(this);
            mIvCameraPhoto.setFlickerAnimation((int)(k*0.33f-75), 320);
        }
    }

    @Override
    public void startVideoSnapshot() {
        if(!mPresenter.isPortrait()){
            mPresenter.dismissPhotoHandle();
            int k = ScreenUtil.getScreenWidth(this);
            mIvCameraPhoto.setFlickerAnimation((int)(k*0.33f-75), -320);
        }
    }

    /**
     * The landscape talk button is reused as a mute toggle; rxOnClick treats camera_full_talk_btn
     * like iv_camera_mute, and muteView updates its icon.
     */
    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        ImageView mTalkBtnView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        mTalkBtnView.setBackgroundResource(R.drawable.camera_operate_bg);
        mTalkBtnView.setImageResource(R.drawable.camera_mute);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn), this);
    }

    /**
     * The landscape toolbar keeps only its back button, which rxOnClick turns into a request for
     * portrait; mute and clarity are hidden.
     */
    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_toolbar_back), this);
        mToolBar.getChildView(R.id.camera_full_mute).setVisibility(View.GONE);
        mToolBar.getChildView(R.id.camera_full_clarity).setVisibility(View.GONE);
    }

    /**
     * 初始化toolbar
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, -15329245);
        mTBtitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBtitleView.setText(getPageName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    /**
     * When the activity is finishing, teardown runs here rather than waiting for onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
        mVideoView.onPause();
        if (isFinishing()) {
            destory();
        }
    }

    /**
     * Guard that lets destory notify the presenter only once, even if onPause runs more than once
     * while finishing.
     */
    private boolean isDestoryed;

    private void destory() {
        if (isDestoryed) {
            return;
        }
        if(mPresenter != null) {
            mPresenter.onDestroy();
        }
        isDestoryed = true;
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Passes false to the ruler's setQueryNewVideoData, as updatePlayUIStatus(true) also does.
     */
    @Override
    public void clearTimeViewPieceData() {
        mTimeView.setQueryNewVideoData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.onResume();
        mPresenter.onResume();
        // The day label is refreshed from the presenter on each resume.
        mTvMonth.setText(mPresenter.getCurrentPlaybackDay());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The ruler is told about the new orientation before the presenter handles the change.
        mTimeView.setChangeOrientation(true, config.orientation);
        mPresenter.onConfigurationChanged(config);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the presenter again, independently of the isDestoryed guard used by destory.
        mPresenter.onDestroy();
        if(null != timelineTip) {
            // Stops the hint blink so its listener does not run after destruction.
            timelineTip.clearAnimation();
        }
    }


    /***************************************interface***********************************************/

    @Override
    public void onCreated(Object monitor) {
        // Receives the monitor object produced by createVideoView and hands it to the presenter.
        mPresenter.generateMonitor(monitor);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    @Override
    public void rxOnClick(View v) {
        // Portrait and landscape buttons that do the same thing share one branch. Ids with no
        // matching branch are ignored.
        if ((R.id.iv_camera_mute == v.getId()) || (R.id.camera_full_talk_btn == v.getId())) { // 静音切换
            mPresenter.setMuteValue();
        } else if (R.id.iv_full_screen == v.getId()) {
            // Requesting landscape triggers onConfigurationChanged, which leads to the full-screen
            // layout.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.camera_toolbar_back == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ((R.id.iv_cloud_play == v.getId()) || (R.id.iv_camera_full_play == v.getId())) {// 暂停&&继续
            mPresenter.cameraPlaybackPauseOrResume();
        } else if ((R.id.iv_cloud_record == v.getId()) || (R.id.camera_full_record_btn == v.getId())) { //开始结束录制
            mPresenter.handleRecordClick();
        } else if (R.id.dtv_month == v.getId()) {
            mPresenter.calendManagerShow();
        } else if ((R.id.iv_cloud_snapshot == v.getId()) || (R.id.camera_full_snapshot_btn == v.getId())) { //截图
            mPresenter.snapshotClick();
        } else if (R.id.tv_error == v.getId()) { //失败加载-重试
            mPresenter.doRetry();
        } else if(R.id.camera_tv_goto_photos == v.getId() || R.id.camera_iv_photo == v.getId()){ //本地拍摄的照片和视频
            UrlRouterUtils.gotoLocalVideoPhoto(CameraPlaybackActivtity.this, mDevId, Constants.mCurrentThemeId);
        }
    }

    @Override
    public void updateDayText(String text) {
        mTvMonth.setText(text);
    }

    @Override
    public void showVideoLoading(int state, int resId) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setState(state, getString(resId));
        if (state == 3) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (state == 0) { //休眠状态
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    /**
     * Error with the standard retry label; the day picker stays usable.
     */
    @Override
    public void errorCameraPlaybackUI(int errorRes) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setErrorState(getString(errorRes), getString(R.string.ipc_panel_monitor_retry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    /**
     * Same as the single-argument version, but with a custom retry label and the day picker
     * disabled.
     */
    @Override
    public void errorCameraPlaybackUI(int errorRes, int errorRetry) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(false);
        mLoadingImageView.setErrorState(getString(errorRes), getString(errorRetry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    /**
     * SD-card error shown as loading state 4 with no retry binding; all controls are disabled.
     */
    @Override
    public void errorBySdcardCameraPlaybackUI(int errorRes) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setState(4, getString(errorRes));
        allControllerBtnEnableState(false);
    }

    /**
     * Only shows the panel and disables the day picker; the loading overlay and controls are left
     * as they are.
     */
    @Override
    public void errorByNoSdcardCameraPlaybackUI() {
        playbackNoSdcard.setVisibility(View.VISIBLE);
        mTvMonth.setEnabled(false);
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        if (enable && mPresenter.isPortrait()) {
            cameraVideoOperaRl.setVisibility(View.VISIBLE);
            mMuteView.setVisibility(View.VISIBLE);
            mIvFullScreen.setVisibility(View.VISIBLE);
        } else {
            cameraVideoOperaRl.setVisibility(View.GONE);
            mMuteView.setVisibility(View.GONE);
            mIvFullScreen.setVisibility(View.GONE);
        }
        mCameraVideoController.allViewenable(enable);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enable);
        mFullPlayBtn.setEnabled(enable);
        mFullPlayBtn.setAlpha(enable ? 1.0f : 0.5f);

        if (!enable) {
            mTimer.stopRecordRefresh();
        }
    }

    @Override
    public void controlTimeBar(boolean b) {
        if(mTimeView != null){
            mTimeView.setNotTouch(b);
        }
    }

    @Override
    public void showCameraPlaybackUI() {
        mLoadingImageView.setState(2, null);
        allControllerBtnEnableState(true);
        if(!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(ServiceLocator.getContext()))){ //当前是数据网络
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
    }

    @Override
    public void showToast(int succSavePhotoToast, int alert) {
        int iconRes = R.drawable.camera_alert_tip;
        if(alert == 0){
            iconRes = R.drawable.camera_success_tip;
        }else if(alert == 1){
            iconRes = R.drawable.camera_error_tip;
        }
        ToastUtil.showTipToast(CameraPlaybackActivtity.this, succSavePhotoToast, iconRes);
    }

    @Override
    public void muteView(int muteState) {
        ImageView fullMute = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        if (muteState == 0) {
            mMuteView.setImageResource(R.drawable.camera_unmute);
            fullMute.setImageResource(R.drawable.camera_unmute);
        } else {
            mMuteView.setImageResource(R.drawable.camera_mute);
            fullMute.setImageResource(R.drawable.camera_mute);
        }
    }

    @Override
    public void updateTimerRuler(final List<TimePieceBean> list, long todayTimeInMillisecond) {
        List<TimePieceBean> timeClipsList = new ArrayList<>();
        mTimeView.setRecordDataExistTimeClipsList(list);
    }

    @Override
    public void setCurrentTimeInMillisecond(long todayTimeInMillisecond) {
        mTimeView.setCurrentTimeInMillisecond(todayTimeInMillisecond);
    }

    @Override
    public void updatePlayUIStatus(boolean play) {
        if (play) {
            ImageView mPlayImage = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            mPlayImage.setImageResource(R.drawable.camera_new_play);
            mPlayImage.setContentDescription("tuya_ipc_playback_play");
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(true);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setEnabled(true);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(1.0f);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setAlpha(1.0f);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_play);
            mMuteView.setEnabled(true);
            mMuteView.setAlpha(1.0f);
            mTimeView.setQueryNewVideoData(false);

        } else {
            ImageView mPlayImage = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            mPlayImage.setImageResource(R.drawable.camera_new_pause);
            mPlayImage.setContentDescription("tuya_ipc_playback_pause");
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(false);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setEnabled(false);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(0.5f);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setAlpha(0.5f);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_pause);
            mMuteView.setEnabled(false);
            mMuteView.setAlpha(0.5f);
        }
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(play);
    }

    @Override
    public void startRecordRefresh() {
        mTimer.startRecordRefresh(this);
        mMuteView.setEnabled(false);
        mCameraFullScreenOperateLayout.recordState(true);
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_recode_off");
    }

    @Override
    public void stopRecordRefresh() {
        mTimer.stopRecordRefresh();
        mMuteView.setEnabled(true);
        mTimer.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.recordState(false);
        mCameraVideoController.recordState(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
    }

    @Override
    public void otherControllerBtnEableLiveState(boolean isEnable) {

        mCameraVideoController.getChildView(R.id.iv_cloud_play).setEnabled(isEnable);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(isEnable);
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(isEnable);
        mFullPlayBtn.setEnabled(isEnable);
        mMuteView.setEnabled(isEnable);

        if (isEnable) {
            mCameraVideoController.getChildView(R.id.iv_cloud_play).setAlpha(1.0f);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(1.0f);
        } else {
            mCameraVideoController.getChildView(R.id.iv_cloud_play).setAlpha(0.5f);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(0.5f);
        }
    }

    @Override
    public void startCameraMove(PTZDirection direction) {

    }

    @Override
    public void onActionUP() { }

    @Override
    public void showFormatSDCardDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(CameraPlaybackActivtity.this,
                    getResources().getString(R.string.ipc_sdcard_state_abnormal_tip),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mPresenter.formatSDcard();
                                showVideoLoading(4, R.string.ipc_sdcard_format);
                            }
                        }
                    });
        }
        mDialog.show();
    }

    @Override
    public void initSystemBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public String getPageName() {
        return getString(R.string.pps_flashback);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            protraitScreen();
        } else {
            fullScreen();
        }
        mCameraPhotoLayout.setVisibility(View.GONE);
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    /**
     * Lets the content extend under the system bars, sets the full-screen flag, hides the action
     * bar and portrait-only controls, and docks the ruler container to the bottom at 46 dp.
     * addRule(BELOW, 0) removes the portrait "below day label" rule. Finally the presenter is told
     * that full screen is active.
     */
    private void fullScreen() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);

        requestVideoLayout(false);
        cameraVideoOperaRl.setVisibility(View.GONE);
        mIvFullScreen.setVisibility(View.GONE);
        mMuteView.setVisibility(View.GONE);
        mTvMonth.setVisibility(View.GONE);
        mCameraVideoController.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFLtimebarView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        layoutParams.height = DensityUtil.dip2px(46);
        mFLtimebarView.setLayoutParams(layoutParams);
        mPresenter.showFullScreen();
    }

    /**
     * Restores the portrait layout. The ruler container gets new params 134 dp high, placed below
     * the day label, with the bottom-alignment rule cleared. The landscape overlay widgets are
     * hidden directly, without animation.
     */
    public void protraitScreen() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        requestVideoLayout(true);
        mCameraVideoController.setVisibility(View.VISIBLE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        cameraVideoOperaRl.setVisibility(View.VISIBLE);
        mIvFullScreen.setVisibility(View.VISIBLE);
        mMuteView.setVisibility(View.VISIBLE);
        mTvMonth.setVisibility(View.VISIBLE);
        mFullPlayBtn.setVisibility(View.GONE);
        mToolBar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(134));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.dtv_month);
        mFLtimebarView.setLayoutParams(layoutParams);
    }


}
