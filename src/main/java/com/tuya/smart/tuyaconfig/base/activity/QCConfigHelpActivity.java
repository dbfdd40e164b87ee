package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Camera pairing's help: what to do when the camera does not read the QR code.
 */
public class QCConfigHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_qc_help);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The title is set after initToolbar, so it lands on the toolbar.
        setTitle(getString(R.string.config_qc_help_title));
    }

    @Override
    public String getPageName() {
        // Fixed page name.
        return "QCConfigHelpActivity";
    }
}
