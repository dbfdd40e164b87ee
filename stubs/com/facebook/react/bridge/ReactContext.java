// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;

import java.lang.ref.WeakReference;

/** The context of a running React instance: its modules (the catalyst instance), its activity and its queues. */
public class ReactContext extends ContextWrapper {
    private static MessageQueueThread jsQueue;
    private CatalystInstanceImpl catalystInstance;
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstanceImpl instance) {
        this.catalystInstance = instance;
    }

    public CatalystInstanceImpl getCatalystInstance() {
        return catalystInstance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void onHostCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return catalystInstance.getJSModule(moduleInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return catalystInstance.getNativeModule(moduleClass);
    }

    public void runOnUiQueueThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }

    /** The JS thread: one background queue for all instances. */
    public void runOnJSQueueThread(Runnable runnable) {
        synchronized (ReactContext.class) {
            if (jsQueue == null) {
                jsQueue = MessageQueueThreadImpl.create(MessageQueueThreadSpec.newBackgroundThreadSpec("mqt_js"), null);
            }
        }
        jsQueue.runOnQueue(runnable);
    }
}
