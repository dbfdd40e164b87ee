package com.tuya.smart.tuyaconfig.base.activity;

import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

/**
 * A pairing help page in the web container (extras "Uri", "Title", "Login", "Toolbar").
 */
public class ConfigHelpActivity extends WebViewActivity {
}
