// Stand-in for react-native-svg (com.horcrux.svg): written from its callers in this app. Runs no JS.
package com.horcrux.svg;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/** The SVG package (its views are drawn by JS components, none is called from Java here). */
public class SvgPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // react-native-svg registers its view managers; none here.
        return new ArrayList<>();
    }
}
