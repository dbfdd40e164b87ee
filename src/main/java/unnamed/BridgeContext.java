/*
 * Wraps an Android Context so one bridged web page has a shared point of access. It holds the
 * current activity and two interceptors by weak reference. It passes host lifecycle and
 * activity-result callbacks on to registered listener sets, and it tracks a simple page state.
 * attachController wires in a WebPageController and fills the native and script component
 * registries from their factories; other code then reaches those registries through the getters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class BridgeContext extends ContextWrapper {

    /**
     * CopyOnWriteArraySet ignores a listener that is added twice. Dispatch loops iterate over a
     * snapshot, so a listener added while a loop runs is not called in that pass.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> activityListeners = new CopyOnWriteArraySet<>();
    /**
     * The interceptors and the activity are held weakly, so their getters return null once the
     * referent has been collected; callers must check for null.
     */
    private WeakReference<ActivityLaunchInterceptor> launchInterceptorRef;
    private WeakReference<PermissionAwareInterceptor> permissionInterceptorRef;
    /**
     * Starts as ON_LOAD. onShow moves it to ON_SHOW and onStop moves it to ON_HIDE; onPause leaves
     * it unchanged.
     */
    private PageState pageState = PageState.ON_LOAD;
    private WebPageController controller;
    /**
     * Both registries receive this context while it is still being constructed, and they only
     * store it.
     */
    private NativeComponentRegistry nativeComponents = new NativeComponentRegistry(this);
    private JsComponentRegistry jsComponents = new JsComponentRegistry(this);
    private String title;

    public BridgeContext(Context base) {
        super(base);
    }


    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setPermissionInterceptor(PermissionAwareInterceptor permissionInterceptor) {
        this.permissionInterceptorRef = new WeakReference<>(permissionInterceptor);
    }

    private WeakReference<Activity> activityRef;


    /**
     * The weak activity reference is refreshed before the listeners are notified, so a listener
     * that calls getActivity sees the activity being shown.
     */
    public void onShow(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        pageState = PageState.ON_SHOW;
        for (LifecycleEventListener lifecycleEventListener : lifecycleListeners) {
            lifecycleEventListener.onHostResume();
        }
    }

    public void onPause(Activity activity) {
        for (LifecycleEventListener lifecycleEventListener : lifecycleListeners) {
            lifecycleEventListener.onHostPause();
        }
    }

    public void onStop(Activity activity) {
        pageState = PageState.ON_HIDE;
        for (LifecycleEventListener lifecycleEventListener : lifecycleListeners) {
            lifecycleEventListener.onHostStop();
        }
    }

    public void onDestroy() {
        for (LifecycleEventListener lifecycleEventListener : lifecycleListeners) {
            lifecycleEventListener.onHostDestroy();
        }
        // Cleared only after the listeners run, so they can still reach the activity during
        // destroy. The listener sets themselves are not cleared.
        this.activityRef = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener activityEventListener : activityListeners) {
            activityEventListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addLifecycleListener(LifecycleEventListener lifecycleEventListener) {
        if (lifecycleEventListener != null) {
            lifecycleListeners.add(lifecycleEventListener);
        }
    }

    public void addActivityListener(ActivityEventListener activityEventListener) {
        if (activityEventListener != null) {
            activityListeners.add(activityEventListener);
        }
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public PermissionAwareInterceptor getPermissionInterceptor() {
        if (permissionInterceptorRef != null) {
            return permissionInterceptorRef.get();
        }
        return null;
    }

    public void setLaunchInterceptor(ActivityLaunchInterceptor launchInterceptor) {
        this.launchInterceptorRef = new WeakReference<>(launchInterceptor);
    }

    public ActivityLaunchInterceptor getLaunchInterceptor() {
        if (launchInterceptorRef != null) {
            return launchInterceptorRef.get();
        }
        return null;
    }

    @NonNull
    public NativeComponentRegistry getNativeComponents() {
        return nativeComponents;
    }

    /**
     * Order matters. The controller is first registered as a lifecycle listener, then the toolbar
     * is styled, then components are registered, and only then does loadHeader run. Its non-login
     * branch invokes the web view component through the native registry, and that call returns
     * null and does nothing if the component is not registered yet.
     */
    public void attachController(WebPageController controller) {
        this.controller = controller;
        this.addLifecycleListener(this.controller);
        this.controller.applyToolbar();
        this.registerComponents();
        this.controller.loadHeader(this);
    }

    /**
     * Builds new factory lists on each call. Both registries key by id or name, so a listed
     * component replaces any earlier one with the same key.
     */
    private void registerComponents() {
        NativeComponentFactory nativeComponentFactory = new NativeComponentFactory();
        JsComponentFactory jsComponentFactory = new JsComponentFactory();
        List<INativeComponent> nativeList = nativeComponentFactory.createNativeComponents();
        for (INativeComponent component : nativeList) {
            nativeComponents.registerComponent(component);
        }
        List<JsComponent> jsList = jsComponentFactory.createJsComponents(this);
        for (JsComponent jsComponent : jsList) {
            jsComponents.registerComponent(jsComponent);
        }
    }

    public JsComponentRegistry getJsComponents() {
        return jsComponents;
    }

    /**
     * Drops the runnable silently when no activity is held, when it has been collected, or when it
     * is finishing.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity act = getActivity();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(runnable);
        }
    }

    public WebPageController getController() {
        return controller;
    }

    public PageState getPageState() {
        return pageState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
