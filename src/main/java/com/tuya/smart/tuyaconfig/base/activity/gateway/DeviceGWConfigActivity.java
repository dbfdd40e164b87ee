/*
 * Gateway pairing screen built on BaseDeviceConfigActivity. It sets its own title, supplies a
 * GatewayConfigPresenter, and makes the status_light_option LoadingButton open
 * ScanGatewayActivity. The other-mode, camera and menu hooks are left empty, and getPageName
 * returns null.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import unnamed.ActivityNavigator;
import unnamed.DeviceConfigPresenter;
import unnamed.GatewayConfigPresenter;

public class DeviceGWConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_zigbee_gateway_connect);
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Returns a new GatewayConfigPresenter on each call.
        return new GatewayConfigPresenter(context, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        mTvNext = (LoadingButton) findViewById(R.id.status_light_option);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoScanActivity(DeviceGWConfigActivity.this);
            }
        });
    }

    public void changeToOtherMode() {

    }


    @Override
    public void initMenu() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void goToOtherModeByCamera() {

    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static void gotoScanActivity(Context context){
        Intent intent = new Intent(context, ScanGatewayActivity.class);
        ActivityNavigator.startIntent((Activity) context, intent, 0, false);
    }
}
