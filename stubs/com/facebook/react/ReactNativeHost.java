// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Holds one React instance of the app: its packages, bundle and settings. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = createReactInstanceManager();
        }
        return reactInstanceManager;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    public void clear() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder().setApplication(application);
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        return builder.setJSBundleFile(getJSBundleFile()).setBundleAssetName(getBundleAssetName()).build();
    }

    protected final Application getApplication() {
        return application;
    }

    protected Object getRedBoxHandler() {
        return null;
    }

    protected Object getJavaScriptExecutorFactory() {
        return null;
    }

    protected Object getUIImplementationProvider() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
