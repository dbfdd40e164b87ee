package com.tuya.smart.jsbridge.base.component;

import unnamed.BridgeContext;

/**
 * A native part of the web container (toolbar, web view, URLs, white-list...) that JS components drive by integer ids.
 */
public interface INativeComponent {
    /**
     * The component's id (an R.id value).
     */
    int getId();

    /**
     * Runs the action actionId (an R.id value) with its parameter; returns its answer, or null.
     */
    Object invoke(BridgeContext bridgeContext, int actionId, Object param);
}
