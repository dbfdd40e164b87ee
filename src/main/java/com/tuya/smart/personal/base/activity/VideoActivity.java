/*
 * Shows media passed in through an Intent: one plain picture, one encrypted picture, or a
 * swipeable set of pictures, and hands videos on to another screen. getVideoActivity builds that
 * Intent with a URL string and the name of a MediaType. onCreate inflates the layout and sets up
 * the toolbar and views, then initData reads both extras. initData picks a branch by comparing the
 * type string with MediaType names. Each branch shows either the single zoomable view or the
 * pager, and hides the other.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PicsAdapter;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.bean.PicsBean;
import com.tuya.smart.personal.weiget.TuyaCirclePageIndicator;
import com.tuya.smart.personal.weiget.draweeview.ZoomableDraweeViewSupport;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.EncryptedImageRequest;
import unnamed.ServiceLocator;
import unnamed.UrlRouter;
import unnamed.ImageTapListener;
import unnamed.ViewVisibilityUtils;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. Depending on the type extra, the URL extra holds a plain URL, a URL and a
     * key joined by '@', or a JSON picture list.
     */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    private ZoomableDraweeViewSupport mIvPic;
    private static final String TAG = "VideoActivity";
    private String mUriString;
    private String mType;
    private ViewPager mViewPager;
    private TuyaCirclePageIndicator mIndicator;
    private PicsAdapter mPicsAdapter;
    private View mLPics;

    /**
     * Stores the type as its enum name, because initData compares it with MediaType names. A null
     * mediaType throws here.
     */
    public static Intent getVideoActivity(String path, MediaType mediaType, Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(MESSAGE_MEDIA_URL, path);
        intent.putExtra(MESSAGE_MEDIA_TYPE, mediaType.name());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_vedio);
        initToolbar();
        initMenu();
        // initView must run before initData, because initData uses the views and the adapter it
        // creates.
        initView();
        initData();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private void initView() {
        mIvPic = (ZoomableDraweeViewSupport) findViewById(R.id.iv_pic);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TuyaCirclePageIndicator) findViewById(R.id.indicator);
        mLPics = findViewById(R.id.ll_pics);
        mPicsAdapter = new PicsAdapter();
        mViewPager.setAdapter(mPicsAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * A missing or unknown type extra matches no branch, so the layout stays as inflated.
     * Comparing a constant name with a null mType just returns false.
     */
    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        mType = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        if (MediaType.PIC.name().equals(mType)) {
            showToolBarView();
            mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
            ViewVisibilityUtils.show(mIvPic);
            ViewVisibilityUtils.hide(mLPics);
            // Sizes the zoomable view to the full default display in pixels.
            final WindowManager wm = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels);
            mIvPic.setLayoutParams(params);
            mIvPic.setAllowTouchInterceptionWhileZoomed(true);
            mIvPic.setIsLongpressEnabled(false);
            ImageTapListener listener = new ImageTapListener(mIvPic);
            mIvPic.setTapListener(listener);
            // A plain picture loads straight from the URI through Fresco's default pipeline.
            AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(mUriString).build();
            mIvPic.setController(mDraweeController);
        } else if (MediaType.ENCRYPT_PIC.name().equals(mType)) {
            showToolBarView();
            mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
            ViewVisibilityUtils.show(mIvPic);
            ViewVisibilityUtils.hide(mLPics);
            final WindowManager wm = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels);
            mIvPic.setLayoutParams(params);
            mIvPic.setAllowTouchInterceptionWhileZoomed(true);
            mIvPic.setIsLongpressEnabled(false);
            ImageTapListener listener = new ImageTapListener(mIvPic);
            mIvPic.setTapListener(listener);
            // The image URL and its decryption key are separated by '@'
            String[] srq = mUriString.split("@");
            Uri imageUri = Uri.parse(srq[0]);
            // Rotation is applied when the image is drawn, and the disk cache is turned off for
            // this request.
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                    .disableDiskCache();
            // The bytes of srq[1], in the platform default charset, are the AES key for CBC with
            // PKCS5 padding. The string must contain '@' for srq[1] to exist, and any parts after
            // a second '@' are ignored.
            EncryptedImageRequest encryptedImageRequest = new EncryptedImageRequest(imageRequestBuilder, "AES", "AES/CBC/PKCS5Padding", srq[1].getBytes());
            AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(encryptedImageRequest).build();
            mIvPic.setController(mDraweeController);
        } else if (MediaType.VIDEO.name().equals(mType)) {
            // Videos are forwarded under the same extra key to the camera_video_view route, and
            // this activity then finishes, so it never shows them itself.
            Bundle bundle = new Bundle();
            bundle.putString("message_media_url", mUriString);
            UrlRouter.execute(UrlRouter.makeBuilder(ServiceLocator.getContext(), "camera_video_view", bundle));
            finish();
        }   else if (MediaType.PICS.name().equals(mType)) {
            showToolBarView();
            // In this branch the URL extra is JSON. If parsing gives null or an empty URL list,
            // the activity closes.
            PicsBean picsBean = JSON.parseObject(mUriString, PicsBean.class);
            if (picsBean == null || picsBean.getUrls().size() == 0) {
                finish();
            } else {
                ViewVisibilityUtils.hide(mIvPic);
                ViewVisibilityUtils.show(mLPics);
                mPicsAdapter.setData(picsBean.getUrls());
                mPicsAdapter.notifyDataSetChanged();
                // An index at or beyond the list size is skipped, so the pager stays on its first
                // page. For example, with 3 URLs and selectIndex 3, page 0 is shown.
                if (picsBean.getSelectIndex() < picsBean.getUrls().size()) {
                    mViewPager.setCurrentItem(picsBean.getSelectIndex());
                }
            }
        }
    }

    /**
     * Required by View.OnClickListener; it does nothing.
     */
    @Override
    public void onClick(View v) {
    }


}
