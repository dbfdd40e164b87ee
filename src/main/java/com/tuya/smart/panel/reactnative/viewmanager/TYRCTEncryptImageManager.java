package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The panel's view "TYRCTEncryptImage" as its package registers it: a plain view that JS components draw on.
 */
public class TYRCTEncryptImageManager extends SimpleViewManager<View> {

    /**
     * The view's name for JS; both sides must use this exact string.
     */
    @Override
    public String getName() {
        return "TYRCTEncryptImage";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
