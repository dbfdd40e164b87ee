package com.tuya.smart.tuyaconfig.base.view;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A pairing help page in the web container whose page may switch the pairing mode (JS bridge "TYSmartConfig").
 */
public interface IConfigDeviceWebViewView {
    /**
     * The container whose page carries the JS bridge.
     */
    TuyaWebView getWebView();
}
