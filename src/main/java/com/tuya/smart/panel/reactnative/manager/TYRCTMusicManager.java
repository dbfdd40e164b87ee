package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TYRCTMusicManager" as its package registers it; JS calls none of its methods from Java here.
 */
public class TYRCTMusicManager extends ReactContextBaseJavaModule {

    public TYRCTMusicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * This string is the module's name in JS; both sides must use the same one.
     */
    @Override
    public String getName() {
        return "TYRCTMusicManager";
    }
}
