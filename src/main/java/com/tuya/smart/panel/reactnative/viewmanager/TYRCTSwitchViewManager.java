package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The panel's view "TYRCTSwitch" as its package registers it: a plain view that JS components draw on.
 */
public class TYRCTSwitchViewManager extends SimpleViewManager<View> {

    /**
     * The view is created from JS under this name, so both sides must use the same string.
     */
    @Override
    public String getName() {
        return "TYRCTSwitch";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
