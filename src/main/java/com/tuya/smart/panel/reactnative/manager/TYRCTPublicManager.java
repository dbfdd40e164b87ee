package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TYRCTPublicManager" as its package registers it; JS calls none of its methods from Java here.
 */
public class TYRCTPublicManager extends ReactContextBaseJavaModule {

    public TYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The string JS uses to reach this module; renaming it here alone breaks those calls.
     */
    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }
}
