package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TYRCTAPMEventManager" as its package registers it; JS calls none of its methods from Java here.
 */
public class TYRCTAPMEventManager extends ReactContextBaseJavaModule {

    public TYRCTAPMEventManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JS looks this module up by this exact string; renaming it breaks every JS call to it.
     */
    @Override
    public String getName() {
        return "TYRCTAPMEventManager";
    }
}
