// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

/**
 * The view a React app is shown in. Starting the app makes the instance's context if needed; the JS side's start
 * (the component name and its launch options) is kept, since no JS runs to draw it.
 */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String appKey;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = manager;
        this.appKey = moduleName;
        this.appProperties = initialProperties;
        ReactContext context = manager.getCurrentReactContext();
        if (context == null) {
            manager.createReactContextInBackground();
        }
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getAppKey() {
        return appKey;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
