package com.tuya.smart.jsbridge.mvp;

import java.util.Map;

/**
 * The web container's screen: loads its page with the token headers the presenter got.
 */
public interface IMainView {
    /**
     * headers are sent with the page request.
     */
    void webViewLoad(Map<String, String> headers);
}
