/*
 * Extends plain Activity rather than BaseActivity, so it has no toolbar. Tapping the privacy link
 * asks GuidePresenter for the common config entry "privacy", and the presenter then drives the
 * IGuideView callbacks: full-page loading, a network error toast, and gotoWeb with the page's
 * address. Tapping agree stores KEY_GUIDE_AGREED as true, opens LoginActivity and finishes this
 * page.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IGuideView;

import unnamed.AppPreferences;
import unnamed.GuidePresenter;
import unnamed.LoadingDialogs;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

/**
 * The first-run guide, before the login screen: the privacy policy (from the cloud's common config, shown in the
 * web container) and "agree and continue" to the login screen. Once agreed, the app starts at the login screen.
 */
public class GuideActivity extends Activity implements IGuideView {
    /**
     * Preference key for the agreement; the agree button writes true under it.
     */
    public static final String KEY_GUIDE_AGREED = "guide_privacy_agreed";

    private GuidePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_guide);
        presenter = new GuidePresenter(this, this);
        findViewById(R.id.tv_guide_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.fetchCommonConfig("privacy");
            }
        });
        findViewById(R.id.btn_guide_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the login screen starts, so the flag is already saved whatever
                // the user does there.
                AppPreferences.set(KEY_GUIDE_AGREED, true);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so Back on the login screen
                // does not return here.
                finish();
            }
        });
    }

    @Override
    public void showLoading() {
        LoadingDialogs.showFullPageLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogs.dismissFullPageLoading();
    }

    @Override
    public void showNetError() {
        ToastUtils.showToast(this, R.string.ty_network_error);
    }

    @Override
    public void gotoWeb(String url) {
        Bundle bundle = new Bundle();
        // Extras for UrlRouter's web page: the title is the privacy string and "Login" is false.
        bundle.putString("Title", getString(R.string.privacy));
        bundle.putBoolean("Login", false);
        UrlRouter.open(this, url, bundle);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
