package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.ConfigDeviceWebViewPresenter;

/**
 * A pairing help page in the web container (extras "Uri", "Title", "Login", "Toolbar"); its page may switch the
 * pairing page's mode through the JS bridge "TYSmartConfig".
 */
public class ConfigDeviceWebViewActivity extends WebViewActivity implements IConfigDeviceWebViewView {
    private ConfigDeviceWebViewPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate has set up the web container. This page serves as both the
        // context and the view.
        mPresenter = new ConfigDeviceWebViewPresenter(this, this);
    }

    @Override
    public TuyaWebView getWebView() {
        // Looked up on every call, not kept.
        return (TuyaWebView) findViewById(R.id.webview);
    }

    @Override
    public String getPageName() {
        return "ConfigDeviceWebViewActivity";
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy tears the page down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
