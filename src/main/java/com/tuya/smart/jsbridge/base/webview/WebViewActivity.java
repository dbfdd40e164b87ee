package com.tuya.smart.jsbridge.base.webview;

import android.os.Bundle;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The web container: routes "browser" and "tuyaweb", and every http(s) URL given to UrlRouter.open.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "WebViewActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
