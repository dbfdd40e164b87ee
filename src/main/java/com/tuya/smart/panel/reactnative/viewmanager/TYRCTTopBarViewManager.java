package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The panel's view "TYRCTTopBar" as its package registers it: a plain view that JS components draw on.
 */
public class TYRCTTopBarViewManager extends SimpleViewManager<View> {

    /**
     * The context is not stored; each view gets its own context in createViewInstance.
     */
    public TYRCTTopBarViewManager(ReactApplicationContext reactContext) {
    }

    /**
     * JS asks for the view by this name; it must stay the same as the JS side.
     */
    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
