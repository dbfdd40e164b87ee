package com.tuya.smart.jsbridge.base;

/**
 * Follows the life of the screen that hosts a web page.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostStop();

    /**
     * The last of these calls; the host screen is going away.
     */
    void onHostDestroy();
}
