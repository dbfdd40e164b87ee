package com.tuyasmart.stencil.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuyasmart.stencil.R;

/**
 * The app's screens: portrait by default, with the toolbar R.id.toolbar_top_view of their layout.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Null until initToolbar finds it. The toolbar helpers below, except setTitle, need
     * initToolbar to have run first.
     */
    protected Toolbar mToolBar;

    /**
     * The page's name for statistics.
     */
    public abstract String getPageName();

    /**
     * Override to return false to keep the orientation the manifest or system gives.
     */
    public boolean isDefaultScreenOrientation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDefaultScreenOrientation()) {
            // This runs on every creation, including re-creation after a configuration change.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Call this after setContentView; before that the layout has no toolbar, and mToolBar stays
     * null.
     */
    public void initToolbar() {
        mToolBar = findViewById(R.id.toolbar_top_view);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle may run before initToolbar. The window title is always set, and the toolbar
        // only once it is found.
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /**
     * A back arrow that leaves the screen.
     */
    protected void setDisplayHomeAsUpEnabled() {
        mToolBar.setNavigationIcon(R.drawable.tysmart_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so subclasses overriding the back key keep
                // their behavior.
                onBackPressed();
            }
        });
    }

    protected void setToolBarColor(int color) {
        mToolBar.setBackgroundColor(color);
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    protected void showToolBarView() {
        mToolBar.setVisibility(View.VISIBLE);
    }

    // ---- pairing area: the tabs of a pager under the toolbar, a second icon at the toolbar's right ----

    /** Shows the pager's page titles as tabs (R.id.toolbar_pager_tabs of the layout); a tab turns to its page. */
    protected View setPagerTabShow(final android.support.v4.view.ViewPager pager) {
        android.widget.LinearLayout tabs = findViewById(R.id.toolbar_pager_tabs);
        // This clears the tabs of an earlier call, so calling again doesn't add duplicates.
        tabs.removeAllViews();
        // The pager's adapter must be set. The page count is read once, so later adapter changes
        // don't add tabs.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            android.widget.TextView tab = new android.widget.TextView(this);
            tab.setText(pager.getAdapter().getPageTitle(i));
            // The padding is in pixels (24 and 12 px), not scaled by density.
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 lets the tabs share the row evenly; three tabs get a third
            // each.
            tabs.addView(tab, new android.widget.LinearLayout.LayoutParams(0,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        tabs.setVisibility(View.VISIBLE);
        return tabs;
    }

    /** An icon (R.id.toolbar_right_icon_second of the layout) at the toolbar's right. */
    protected void setDisplayRightIconSecond(unnamed.NavigationIcon icon, View.OnClickListener listener) {
        View view = findViewById(R.id.toolbar_right_icon_second);
        // Only the icon's enum name is used, as the content description; no image is set here.
        view.setContentDescription(icon.name());
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
    }

    /** A short message over the page. */
    public void showToast(String message) {
        unnamed.ToastUtils.showToast(this, message);
    }

    /** The full-page loading dialog over this page. */
    public void showLoading() {
        unnamed.LoadingDialogs.showFullPageLoading(this);
    }

    public void hideLoading() {
        unnamed.LoadingDialogs.dismissFullPageLoading();
    }
}
