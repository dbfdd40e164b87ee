/*
 * Web help page with an extra bar of EZ and AP help buttons placed next to the web container. Each
 * button hands off to the presenter, which is created in onCreate and released in onDestroy before
 * the superclass teardown.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

import unnamed.ConfigHelpPresenter;

/**
 * The pairing help page: the FAQ in the web container (extras "Uri", "Title", "Login", "Toolbar") with the help of the
 * EZ and the AP mode (extras "EZ_HELP_URL", "AP_HELP_URL") above it.
 */
public class ConfigHelpActivity extends WebViewActivity implements IConfigHelpView {
    private ConfigHelpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ConfigHelpPresenter(this, this);
        // The bar goes into the web container's parent, not into the container itself.
        ViewGroup page = (ViewGroup) findViewById(R.id.web_container).getParent();
        // Inflated against the parent for its layout params but not attached yet, because addView
        // attaches it at a chosen index.
        View modes = LayoutInflater.from(this).inflate(R.layout.config_help_modes, page, false);
        // Index 1 puts the bar right after the parent's first child; the parent holds at least the
        // web container, so index 1 is always valid.
        page.addView(modes, 1);
        modes.findViewById(R.id.tv_config_help_ez).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openEzHelp();
            }
        });
        modes.findViewById(R.id.tv_config_help_ap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openApHelp();
            }
        });
    }

    @Override
    public String getPageName() {
        return "ConfigHelpActivity";
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
