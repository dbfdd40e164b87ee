/*
 * Shows one local camera media item, either a picture in a Fresco image view or a video in the
 * camera video player. Callers build the launch intent with getLocalVideoActivity, which stores
 * the location, the media type name and the URI scheme as extras. onCreate wires the views, and
 * initData then reads those extras to pick the picture branch or the video branch. In the video
 * branch, the player callback and onConfigurationChanged work together: switching page type
 * requests a new orientation, and the resulting configuration change resizes the player and
 * toggles the fullscreen window flag. Tapping the outer frame closes the page.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.cmera.uiview.mediaplayer.CameraMediaController;
import com.tuya.smart.cmera.uiview.mediaplayer.CameraVideoView;
import com.tuya.smart.cmera.uiview.utils.DensityUtil;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ViewVisibilityUtils;

public class LocalCameraVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LocalCameraVideoActivity";
    /**
     * Intent extra keys written by getLocalVideoActivity and read back in initData.
     */
    public static final String MESSAGE_MEDIA_SCHEME = "message_media_scheme";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    private FrameLayout mFLayout;
    /**
     * Player height used in portrait, in dip, converted to pixels in onConfigurationChanged.
     */
    private static final float PLAYER_HEIGHT_DIP = 200;
    /**
     * Picture width divided by height, so a 1080 px wide image view is laid out about 610 px tall.
     */
    private static final float PIC_ASPECT_RATIO = 1.77f;
    private CameraVideoView mVideoView;
    private View mPlayBtnView;
    /**
     * Raw location string from the intent; for videos it is parsed again in playVideo every time
     * playback starts.
     */
    private String mUriString;
    private SimpleDraweeView mIvPic;

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        return false;
    }

    /**
     * The type is stored by its enum name and later compared with MediaType.PIC.name(), so only
     * PIC shows an image and every other type opens the video player. The scheme decides how a
     * picture location becomes a Uri; "file" means the string is a plain path.
     */
    public static Intent getLocalVideoActivity(String uriString, MediaType type, String scheme, Context context) {
        Intent intent = new Intent(context, LocalCameraVideoActivity.class);
        intent.putExtra(MESSAGE_MEDIA_URL, uriString);
        intent.putExtra(MESSAGE_MEDIA_TYPE, type.name());
        intent.putExtra(MESSAGE_MEDIA_SCHEME, scheme);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_local_video);
        // Views must be found before initData, which shows, hides and loads them.
        initView();
        initData();
    }

    private void initView() {
        mFLayout = (FrameLayout) findViewById(R.id.fl_camera_video);
        mFLayout.setOnClickListener(this);
        mVideoView = (CameraVideoView) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        // The callback is registered before initData can start playback.
        mVideoView.setVideoPlayCallback(mVideoPlayCallback);
        mIvPic = (SimpleDraweeView) findViewById(R.id.iv_pic);
    }

    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        String type = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        String uriScheme = getIntent().getStringExtra(MESSAGE_MEDIA_SCHEME);
        // A missing type extra yields null, which fails this test and falls through to the video
        // branch.
        if (MediaType.PIC.name().equals(type)) {
            ViewVisibilityUtils.hide(mVideoView);
            ViewVisibilityUtils.hide(mPlayBtnView);
            ViewVisibilityUtils.show(mIvPic);
            // Clearing these listeners leaves only the outer frame clickable, so a tap closes the
            // page instead of trying to play.
            mPlayBtnView.setOnClickListener(null);
            mIvPic.setOnClickListener(null);
            WindowManager wm = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // An empty or missing location leaves the image view blank.
            if (!TextUtils.isEmpty(mUriString)) {
                if ("file".equals(uriScheme)) {
                    // With the file scheme the string is taken as a path and placed in a file Uri,
                    // so a value like /dir/a.jpg is not parsed as a complete Uri the way Uri.parse
                    // would parse it.
                    Uri uri = new Uri.Builder().scheme("file").path(mUriString).build();
                    mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                    mIvPic.setImageURI(uri);
                } else {
                    mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                    mIvPic.setImageURI(Uri.parse(mUriString));
                }
            }
        } else {
            // The play button routes through onClick, which calls playVideo again.
            mPlayBtnView.setOnClickListener(this);
            ViewVisibilityUtils.show(mVideoView);
            ViewVisibilityUtils.show(mPlayBtnView);
            ViewVisibilityUtils.hide(mIvPic);
            // Playback starts at once; playVideo hides the play button that was just shown.
            playVideo();
        }
    }

    @Override
    public void onClick(View v) {
        // A frame click finishes the activity. The only other view given this listener is the play
        // button, so any other click restarts playback.
        if (R.id.fl_camera_video == v.getId()) {
            finish();
        } else {
            playVideo();
        }
    }

    /**
     * Hides the play button and shows the player before loading. Each call starts at position 0,
     * so a second tap restarts the video rather than resuming it.
     */
    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        Uri uri = null;
        // If parsing throws, the exception is only printed and uri stays null, which is still
        // handed to the player.
        try {
            uri = Uri.parse(mUriString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mVideoView.loadAndPlay(uri, 0);
    }


    private CameraVideoView.IVideoPlayCallback mVideoPlayCallback = new CameraVideoView.IVideoPlayCallback() {
        @Override
        public void onPlayFinish() {
        }

        @Override
        public void onCloseVideo() {
            mVideoView.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
            changePageToPortrait();
            finish();
        }

        @Override
        public void onSwitchPageType() {
            // Any requested orientation other than landscape, including unspecified, switches to
            // landscape, and the player's page type is kept in step with the request.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoView.setPageType(CameraMediaController.PageViewType.PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mVideoView.setPageType(CameraMediaController.PageViewType.LANDSCAPE);
            }
        }
    };

    /**
     * Runs on orientation changes only when the activity handles them itself, and resizes the
     * player to match the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change arriving before initView has found the player.
        if (mVideoView == null) {
            return;
        }
        // Landscape fills the screen: the fullscreen flag is set and the player takes the
        // display's pixel width and height. Orientations other than landscape and portrait leave
        // the sizes unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            // FULL SCREEN
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);
            mVideoView.getLayoutParams().height = (int) (height);
            mVideoView.getLayoutParams().width = (int) (width);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the fullscreen bit through the mask, so the other window flags are kept.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // NO-FULL SCREEN
            float width = DensityUtil.getWidthInPx(this);
            // Portrait keeps the full screen width but a fixed height of PLAYER_HEIGHT_DIP.
            float height = DensityUtil.dip2px(PLAYER_HEIGHT_DIP);
            mVideoView.getLayoutParams().height = (int) (height);
            mVideoView.getLayoutParams().width = (int) (width);
        }
    }


    /**
     * Acts only when landscape was requested, so closing from portrait triggers no extra
     * orientation change.
     */
    private void changePageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoView.setPageType(CameraMediaController.PageViewType.PORTRAIT);
        }
    }
}
