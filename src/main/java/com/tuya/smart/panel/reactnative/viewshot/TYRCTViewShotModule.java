package com.tuya.smart.panel.reactnative.viewshot;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TYRCTViewShotModule" as its package registers it; JS calls none of its methods from Java here.
 */
public class TYRCTViewShotModule extends ReactContextBaseJavaModule {

    public TYRCTViewShotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JS reaches this module by this string; both sides must keep it the same.
     */
    @Override
    public String getName() {
        return "TYRCTViewShotModule";
    }
}
