/*
 * Shows the launch screen, starts the presenter's experience check and, when SplashConfig allows
 * ads, an ad refresh sized to the screen's pixel width and height. It then displays a cached ad
 * image if one is already on disk and, after a delay, routes the user on to the next screen. The
 * delay is AD_TIME when the ad image was shown and zero otherwise, so the next screen opens at
 * once when there is no cached ad. The handler and presenter live as long as the activity, and
 * onDestroy drops any pending route and releases the presenter.
 */
package com.tuya.smart.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.R;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.io.File;

import unnamed.AdCacheProxy;
import unnamed.AppPreferences;
import unnamed.FileUtils;
import unnamed.GesturePasswordUtil;
import unnamed.SplashConfig;
import unnamed.SplashPresenter;
import unnamed.UrlRouter;

/**
 * The launcher: checks the experience flags, refreshes the splash ads, shows the cached one that is valid,
 * then opens route "home" for a logged-in user (the gesture page first when a gesture lock is on), else the login
 * screen (after the first-run privacy guide).
 */
public class SplashActivity extends Activity {
    /**
     * How long, in milliseconds, a shown ad stays before routing: 3000 ms is three seconds.
     */
    private static final long AD_TIME = 3000;

    private SplashPresenter presenter;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        presenter = new SplashPresenter(this);
        presenter.checkExperience();
        if (SplashConfig.isSupportSplashAd()) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            presenter.loadAdSplashs(metrics.widthPixels, metrics.heightPixels);
        }
        SplashAdBean ad = AdCacheProxy.selectAvailableAd();
        // The cached image is named by the MD5 of the ad's URI inside the ad cache directory; with
        // no ad selected there is no file to look for.
        final File image = ad == null ? null : new File(AdCacheProxy.CACHE_DIR, FileUtils.md5Of(ad.getUri()));
        // An ad that was selected but whose image is not on disk yet is not shown, and routing
        // then runs with no delay.
        final boolean shown = image != null && image.exists();
        if (shown) {
            ImageView adView = findViewById(R.id.iv_splash_ad);
            adView.setImageDrawable(Drawable.createFromPath(image.getPath()));
            adView.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goOn();
            }
        }, shown ? AD_TIME : 0);
    }

    /**
     * Picks the next screen from the login state: a logged-in user gets the gesture check or the
     * home route, while a logged-out user gets the guide until it has been agreed to, and the
     * login screen after that.
     */
    private void goOn() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            // The gesture login opens only when a gesture password is both set and enabled;
            // otherwise the home route opens directly.
            if (GesturePasswordUtil.isGesturePasswordSet() && GesturePasswordUtil.isGesturePasswordEnabled()) {
                GesturePasswordUtil.startGestureLogin(this);
            } else {
                UrlRouter.execute(UrlRouter.makeBuilder(this, "home"));
            }
        } else if (!AppPreferences.getBoolean(GuideActivity.KEY_GUIDE_AGREED)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Every branch reaches finish, so the splash screen never stays in the back stack behind
        // the screen it opened.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so goOn cannot start a screen after the
        // activity is gone, for example when the user leaves during the three-second ad.
        handler.removeCallbacksAndMessages(null);
        presenter.onDestroy();
        super.onDestroy();
    }
}
