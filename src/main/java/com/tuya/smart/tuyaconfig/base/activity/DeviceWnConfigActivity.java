/*
 * Setup screen for the WN configuration mode, built on BaseDeviceConfigActivity with a
 * WnDevicePresenter. Its main button opens ScanGatewayActivity. For the categories sp, wf_sp and
 * ca_sp, the toolbar also offers a link to ConfigOtherModelActivity, started for a result with the
 * WN mode type as "linkModel". changeToOtherMode closes the screen with RESULT_CANCELED.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.gateway.ScanGatewayActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import unnamed.ActivityNavigator;
import unnamed.DeviceConfigMode;
import unnamed.DeviceConfigPresenter;
import unnamed.WnDevicePresenter;

public class DeviceWnConfigActivity extends BaseDeviceConfigActivity {
    @SuppressLint("JavaChineseString")
    @Override
    public void initMenu() {
        // The intent key is read as "extra_gategory", so senders must use that exact spelling; any
        // other category, or none, leaves the toolbar without the extra action.
        String category = getIntent().getStringExtra("extra_gategory");
        if (!TextUtils.isEmpty(category) && ("sp".equals(category)
                || "wf_sp".equals(category) || "ca_sp".equals(category))) {
            toolBarTextView = setDisplayRightRedSave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOtherModeByCamera();
                }
            });
            toolBarTextView.setText(getString(R.string.ipc_connect_other_methods));
            toolBarTextView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title_second));
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView iDeviceConfigView) {
        // Supplies WnDevicePresenter as this screen's DeviceConfigPresenter, bound to the given
        // view.
        return new WnDevicePresenter(context, iDeviceConfigView);
    }

    @Override
    public void goToOtherModeByCamera() {
        Intent intent = new Intent(this, ConfigOtherModelActivity.class);
        intent.putExtra("linkModel", DeviceConfigMode.WN.getType());
        // The other-mode screen's result returns under request code 1001.
        ActivityNavigator.startActivityForResult(this, intent, 1001,
                0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base setup is done before status_light_option is
        // looked up.
        initView();
    }

    public void changeToOtherMode() {
        // Reports cancellation to whichever screen started this one for a result.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void initView() {
        mTvNext = (LoadingButton) findViewById(R.id.status_light_option);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoScanActivity(DeviceWnConfigActivity.this);
            }
        });
    }

    /**
     * Static so it can be called with any context, but the context is cast to Activity, and a
     * non-Activity context throws ClassCastException.
     */
    public static void gotoScanActivity(Context context) {
        Intent intent = new Intent(context, ScanGatewayActivity.class);
        ActivityNavigator.startIntent((Activity) context, intent, 0, false);
    }
}
