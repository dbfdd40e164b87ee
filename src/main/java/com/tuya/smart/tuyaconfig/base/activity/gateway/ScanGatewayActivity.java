/*
 * Hosts the gateway scan through a ScanGatewayPresenter created in onCreate, and reports through
 * getRunningState whether the screen is in the foreground. It closes on a PageCloseEventModel or
 * on finishActivity, and the presenter is destroyed on back press or in onDestroy, whichever comes
 * first.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.model.IScanGateway;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import unnamed.ScanGatewayPresenter;

public class ScanGatewayActivity extends BaseActivity implements IScanGateway, PageCloseEvent {
    private final String TAG = ScanGatewayActivity.class.getSimpleName();

    private ScanGatewayPresenter mPresnter;

    /**
     * Starts true so the screen counts as running before the first onResume; onPause and onStop
     * both clear it.
     */
    private boolean isForground = true;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_zigbee_gateway);
        initTitle();
        mPresnter = new ScanGatewayPresenter(this,this);
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_zigbee_gateway_connect));
        setDisplayHomeAsUpEnabled();
    }



    @Override
    public void onResume() {
        super.onResume();
        isForground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isForground = false;
    }

    @Override
    public String getPageName() {
        return ScanGatewayActivity.class.getSimpleName();
    }





    @Override
    public boolean getRunningState() {
        return isForground;
    }



    @Override
    public void showToast(String content) {
        // Only delegates to the base toast, exposing it through IScanGateway.
        super.showToast(content);
    }


    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The presenter is set to null after onDestroy so the activity's own onDestroy does not
        // release it a second time.
        if (mPresnter!=null){
            mPresnter.onDestroy();
            mPresnter = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresnter != null) {
            mPresnter.onDestroy();
            mPresnter = null;
        }
    }
}
