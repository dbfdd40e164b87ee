package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The panel's view "TYRCTCurveLineChart" as its package registers it: a plain view that JS components draw on.
 */
public class TYRCTCurveLineChartManager extends SimpleViewManager<View> {

    /**
     * React Native finds this view by this name; the JS component must use the same string.
     */
    @Override
    public String getName() {
        return "TYRCTCurveLineChart";
    }

    /**
     * Every instance is a bare View with no props handled here.
     */
    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
