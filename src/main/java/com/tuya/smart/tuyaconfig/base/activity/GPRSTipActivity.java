package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A GPRS device needs no pairing by the phone: the page tells how it joins the cloud by itself.
 */
public class GPRSTipActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static page: only a layout and the toolbar.
        setContentView(R.layout.config_activity_gprs_tip);
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public String getPageName() {
        // Page name taken from the class.
        return GPRSTipActivity.class.getSimpleName();
    }
}
