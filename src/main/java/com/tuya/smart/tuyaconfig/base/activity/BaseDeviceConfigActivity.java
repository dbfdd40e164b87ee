/*
 * Base screen for pairing a device. It binds the tip, help and next views, asks the subclass for a
 * presenter, and lets that presenter drive the screen through the IDeviceConfigView callbacks.
 * Next starts the presenter's pairing flow and help opens its help URL. Through those callbacks
 * the presenter fills the texts, adds step fragments into the container, hides the tips view or
 * closes the screen. Subclasses supply the presenter, the toolbar menu and the camera hand-off.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.DeviceConfigPresenter;

/**
 * A pairing page: the chosen product's tip with its "next" and help buttons; the pairing steps (Wi-Fi, progress,
 * success) come as fragments over it. Each pairing mode names its presenter.
 */
public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView {
    /**
     * Assigned in onCreate only after the click listeners are wired, and released in onDestroy.
     */
    protected DeviceConfigPresenter mPresenter;
    protected LoadingButton mTvNext;
    protected TextView toolBarTextView;
    private TextView mTip;
    private TextView mHelp;
    private View mTipsView;

    public abstract DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view);

    /** The toolbar's menu (e.g. "other ways to pair" for cameras). */
    public abstract void initMenu();

    public abstract void goToOtherModeByCamera();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_config);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mTipsView = findViewById(R.id.config_tips_view);
        mTip = (TextView) findViewById(R.id.tv_config_tip);
        mHelp = (TextView) findViewById(R.id.tv_config_help);
        mTvNext = (LoadingButton) findViewById(R.id.status_light_option);
        // The listener reads mPresenter only when clicked, and by then onCreate has assigned it
        // below.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startConfigFlow();
            }
        });
        mHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openHelpUrl(BaseDeviceConfigActivity.this);
            }
        });
        // Created after every view is found and before initMenu, so the status tips are requested
        // with the screen fully bound.
        mPresenter = getPresenter(this, this);
        mPresenter.showStatusTips();
        // initMenu runs last, once the presenter exists, so a subclass menu can use it.
        initMenu();
    }

    /** A text button at the toolbar's right; returns it. */
    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        // Shows the toolbar's right-hand text view and wires its click, handing the view back so
        // the caller can set its text.
        TextView view = (TextView) findViewById(R.id.tv_toolbar_right);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void setTvTip(String addButtonText, String helpButtonText) {
        // A null or empty button text keeps the button's current label, while the help text is
        // always replaced.
        if (!TextUtils.isEmpty(addButtonText)) {
            mTvNext.setText(addButtonText);
        }
        mHelp.setText(helpButtonText);
    }

    @Override
    public void setScrollBottomTip(String tip) {
        mTip.setText(tip);
    }

    @Override
    public void showImageGuide(String imageUrl) {
        // The image URL is only stored as the guide view's content description; no image is loaded
        // here.
        findViewById(R.id.iv_config_guide).setContentDescription(imageUrl);
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // Adds the step over any fragments already in the container, with no back-stack entry.
        getSupportFragmentManager().beginTransaction().add(R.id.config_fragment_container, fragment).commit();
    }

    @Override
    public void hideConfigTipsView() {
        mTipsView.setVisibility(View.GONE);
    }

    @Override
    public void clearFragments() {
        FragmentManager manager = getSupportFragmentManager();
        // Removes each fragment in its own committed transaction, looping over a copy of the
        // manager's list.
        for (Fragment fragment : new java.util.ArrayList<>(manager.getFragments())) {
            manager.beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void cancelConfigFlow() {
        // cancelConfigFlow, finishActivity and exit all simply close the screen.
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        mPresenter.onDestroy();
    }
}
