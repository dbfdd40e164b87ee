// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Runs a React app in an activity: makes the root view, starts the app and passes the activity's life on. */
public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mainComponentName != null) {
            loadApp(mainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        ReactRootView rootView = createRootView();
        rootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
        activity.setContentView(rootView);
    }

    protected void onResume() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostResume(activity);
        }
    }

    protected void onPause() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(activity);
        }
    }

    protected void onDestroy() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(activity);
        }
    }
}
