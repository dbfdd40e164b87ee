// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A React instance: makes its context with the packages' native modules and view managers (later, on the main
 * looper, as the real one does after loading its bundle), and follows its host activity's life.
 */
public class ReactInstanceManager {

    /** Told when the React context is ready. */
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private final NativeModuleCallExceptionHandler exceptionHandler;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private LifecycleState lifecycleState;
    private ReactApplicationContext currentContext;
    private boolean creating;
    private Activity currentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.application = builder.application;
        this.packages = builder.packages;
        this.jsBundleFile = builder.jsBundleFile != null ? builder.jsBundleFile : builder.bundleAssetName;
        this.exceptionHandler = builder.exceptionHandler;
        this.lifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void createReactContextInBackground() {
        // A repeat call is ignored here; the real manager rejects it with an assertion.
        if (creating || currentContext != null) {
            return;
        }
        creating = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReactApplicationContext context = new ReactApplicationContext(application);
                List<NativeModule> modules = new ArrayList<>();
                for (ReactPackage reactPackage : packages) {
                    modules.addAll(reactPackage.createNativeModules(context));
                    viewManagers.addAll(reactPackage.createViewManagers(context));
                }
                context.initializeWithInstance(new CatalystInstanceImpl(modules, exceptionHandler));
                currentContext = context;
                creating = false;
                moveReactContextToCurrentLifecycleState();
                for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
                    listener.onReactContextInitialized(context);
                }
            }
        });
    }

    public void moveReactContextToCurrentLifecycleState() {
        if (currentContext != null && lifecycleState == LifecycleState.RESUMED && currentActivity != null) {
            currentContext.onHostCreate(currentActivity);
        }
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        moveReactContextToCurrentLifecycleState();
    }

    public void onHostPause(Activity activity) {
        // The context is not told of the pause, unlike the real manager, which pauses it.
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (currentContext != null) {
                currentContext.onHostDestroy();
            }
        }
    }

    public void destroy() {
        // Drops the context without destroying it; a create already posted still sets a new one
        // afterwards.
        currentContext = null;
        listeners.clear();
    }
}
