package com.tuya.smart.jsbridge.base;

/**
 * Set on a web page's bridge to watch the screens it launches.
 */
public interface ActivityLaunchInterceptor {
}
