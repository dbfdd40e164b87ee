package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The panel's view "TYRCTMultiLineChart" as its package registers it: a plain view that JS components draw on.
 */
public class TYRCTMultiLineChartManager extends SimpleViewManager<View> {

    /**
     * React Native matches this name to the JS component; renaming it on one side breaks it.
     */
    @Override
    public String getName() {
        return "TYRCTMultiLineChart";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
