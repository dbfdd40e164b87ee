package com.tuya.smart.panelapi;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The Kookong IR module's service: its RN modules for the panels (air conditioner remote, Kookong SDK).
 */
public abstract class AbsKookongService {
    /**
     * Called with the current React context; each call builds the module for that context.
     */
    public abstract NativeModule getBaseAcManager(ReactApplicationContext reactContext);

    public abstract NativeModule getKookongSdkManager(ReactApplicationContext reactContext);
}
