package com.tuya.smart.jsbridge.base;

/**
 * Set on a web page's bridge to watch the permissions it asks for.
 */
public interface PermissionAwareInterceptor {
}
