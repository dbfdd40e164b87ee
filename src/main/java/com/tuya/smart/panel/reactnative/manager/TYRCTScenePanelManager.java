package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The panel's native module "TYRCTScenePanelManager" as its package registers it; JS calls none of its methods from Java here.
 */
public class TYRCTScenePanelManager extends ReactContextBaseJavaModule {

    public TYRCTScenePanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JS looks this module up by this exact name; keep the two in step.
     */
    @Override
    public String getName() {
        return "TYRCTScenePanelManager";
    }
}
