package com.tuya.smart.panel.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TuyaFrescoModule" as its package registers it; JS calls none of its methods from Java here.
 */
public class TuyaFrescoModule extends ReactContextBaseJavaModule {

    public TuyaFrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaFrescoModule";
    }
}
