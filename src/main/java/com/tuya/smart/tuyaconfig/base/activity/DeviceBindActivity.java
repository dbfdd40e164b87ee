/*
 * Connecting screen of the older pairing flow. ConfigBindPresenter starts pairing as soon as the
 * screen opens and drives four panels, the main progress page, a sub page, the success page and
 * the failure page, through the IECBindView callbacks. The connect, retry, help, back and rename
 * buttons all hand off to the presenter, while done returns result 1012 with the found device id.
 * The system Back key asks the presenter to confirm leaving instead of closing the screen. All
 * failure callbacks share one helper that hides the main and sub pages and shows a message.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IECBindView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import unnamed.ConfigBindPresenter;

/**
 * The older ("EC") pairing's connecting page, opened by WifiConfigPresenter2 (request 711) with the extras
 * "config_ssid", "config_password" and "config_mode" (1 EZ, else AP: the sub page asks to join the device's hotspot
 * first). On success the device's name can be changed. Its results: 1012 added ("extra_device_id"), 1015 given up after a failure, 1016 EZ failed
 * ("from_ez_failure").
 */
public class DeviceBindActivity extends BaseActivity implements IECBindView {
    private ConfigBindPresenter mPresenter;
    private View mMainPage;
    private View mSubPage;
    private View mSuccessPage;
    private View mFailurePage;
    private ProgressBar mProgressBar;
    private TextView mProgress;
    private TextView mFailure;
    private TextView mDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_ec_bind);
        initToolbar();
        setTitle(getString(R.string.ty_ez_config_title));
        mMainPage = findViewById(R.id.ec_main_page);
        mSubPage = findViewById(R.id.ec_sub_page);
        mSuccessPage = findViewById(R.id.ec_success_page);
        mFailurePage = findViewById(R.id.ec_failure_page);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_ec_progress);
        mProgress = (TextView) findViewById(R.id.tv_ec_progress);
        mFailure = (TextView) findViewById(R.id.tv_ec_failure);
        mDeviceName = (TextView) findViewById(R.id.tv_ec_device_name);
        // Created after every view is found; the listeners below read it only when clicked.
        mPresenter = new ConfigBindPresenter(this, this);
        findViewById(R.id.btn_ec_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startConnecting();
            }
        });
        findViewById(R.id.btn_ec_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done returns result code 1012 with the presenter's found device id under
                // "extra_device_id", then closes the screen.
                Intent data = new Intent();
                data.putExtra("extra_device_id", mPresenter.getFoundDeviceId());
                setResult(1012, data);
                finish();
            }
        });
        findViewById(R.id.tv_ec_device_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog starts from the name currently shown; on success this screen
                // only updates the label.
                mPresenter.showRenameDialog(mPresenter.getFoundDeviceId(), mDeviceName.getText().toString(),
                        new ISuccessCallback() {
                            @Override
                            public void onSuccess(String name) {
                                mDeviceName.setText(name);
                            }
                        });
            }
        });
        findViewById(R.id.btn_ec_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the failure page back to the main page before restarting, so
                // progress is visible again.
                mFailurePage.setVisibility(View.GONE);
                mMainPage.setVisibility(View.VISIBLE);
                mPresenter.startConfig();
            }
        });
        findViewById(R.id.btn_ec_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openHelpPage();
            }
        });
        findViewById(R.id.btn_ec_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is passed to the presenter's timeout handling instead of closing the
                // screen.
                mPresenter.onConfigTimeout();
            }
        });
        // Pairing starts as soon as the screen opens; no button press is needed.
        mPresenter.startConfig();
    }

    @Override
    public void onBackPressed() {
        // The Back key does not close the screen directly; the presenter confirms first.
        mPresenter.confirmExit();
    }

    @Override
    public void hideMainPage() {
        mMainPage.setVisibility(View.GONE);
    }

    @Override
    public void hideSubPage() {
        mSubPage.setVisibility(View.GONE);
    }

    @Override
    public void showSubPage() {
        mSubPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectPage() {
        // Hides the sub page, shows the main page and resets the progress to zero.
        mSubPage.setVisibility(View.GONE);
        mMainPage.setVisibility(View.VISIBLE);
        setConnectProgress(0, 0);
    }

    @Override
    public void setConnectProgress(int progress, int animationMillis) {
        // The bar and the label take the same value; for example, 45 sets the bar to 45 and the
        // label to "45%".
        mProgressBar.setProgress(progress);
        mProgress.setText(progress + "%");
    }

    @Override
    public void showDeviceFindTip(String devId) {
        // Shows the found-device tip line.
        findViewById(R.id.tv_ec_find).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the bound line with the name through the config_ec_bound format and puts the same name
     * in the label that the rename click reads.
     */
    @Override
    public void setAddDeviceName(String name) {
        ((TextView) findViewById(R.id.tv_ec_bind)).setText(getString(R.string.config_ec_bound, name));
        mDeviceName.setText(name);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        findViewById(R.id.tv_ec_bind).setVisibility(View.VISIBLE);
    }

    @Override
    public void showBindDeviceSuccessFinalTip() {
        // Ends on the failure page with the bound-but-not-active message.
        showFailure(R.string.config_ec_bound_not_active);
    }

    @Override
    public void showConfigSuccessTip() {
        findViewById(R.id.tv_ec_active).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessPage(int seconds) {
        // Hides the main page, shows the success page and fills the seconds into the
        // config_ec_success text.
        mMainPage.setVisibility(View.GONE);
        mSuccessPage.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_ec_success)).setText(getString(R.string.config_ec_success, seconds));
    }

    @Override
    public void showFailurePage() {
        showFailure(R.string.config_ec_failure);
    }

    @Override
    public void showNetWorkFailurePage() {
        showFailure(R.string.config_ec_network_failure);
    }

    /**
     * Shared by every failure callback: it hides both the main and the sub page so only the
     * failure page shows, with the given string resource as its message.
     */
    private void showFailure(int message) {
        mMainPage.setVisibility(View.GONE);
        mSubPage.setVisibility(View.GONE);
        mFailure.setText(message);
        mFailurePage.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DeviceBindActivity";
    }
}
