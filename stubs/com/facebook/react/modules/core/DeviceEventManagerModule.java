// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Holds the JS event emitter that native code sends device events through. */
public class DeviceEventManagerModule {

    /** The JS side's event emitter. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
