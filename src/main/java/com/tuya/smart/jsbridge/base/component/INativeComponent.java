package com.tuya.smart.jsbridge.base.component;

import unnamed.BridgeContext;

/**
 * A native part of the web container (toolbar, web view, URLs, white-list...) that JS components drive by integer ids.
 */
public interface INativeComponent {
    /**
     * The component's id (an R.id value).
     */
    int a();

    /**
     * Runs the action actionId (an R.id value) with its parameter; returns its answer, or null.
     */
    Object a(BridgeContext bridgeContext, int actionId, Object param);
}
