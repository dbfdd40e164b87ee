package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The laser map's native module ("TYRCTLaserManager").
 */
public class TYRCTLaserManager extends ReactContextBaseJavaModule {

    public TYRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTLaserManager";
    }
}
