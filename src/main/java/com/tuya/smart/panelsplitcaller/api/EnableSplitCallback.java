package com.tuya.smart.panelsplitcaller.api;

/**
 * Told when a preloaded (split) panel bundle is ready.
 */
public interface EnableSplitCallback {
    /**
     * Takes no arguments: only readiness is reported, not which bundle.
     */
    void onBundleReady();
}
