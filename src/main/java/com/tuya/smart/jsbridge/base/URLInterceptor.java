package com.tuya.smart.jsbridge.base;

/**
 * Takes over a URL before the web page loads it; true when it has handled it.
 */
public interface URLInterceptor {
    /**
     * false lets the web view load the URL itself.
     */
    boolean intercept(String url);
}
