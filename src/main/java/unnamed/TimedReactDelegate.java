/*
 * React delegate that times a screen's start. loadApp shows a splash, starts the app through the
 * base class, and reports when the React context is initialised. On the first layout after that,
 * it reports again and dismisses the splash 150 ms later. Its host is built once from the panel's
 * bundle name, developer-support flag and camera flag.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class TimedReactDelegate extends MainReactDelegate {

    private SplashDialogHelper tracker = new SplashDialogHelper();

    /**
     * Raised by the context-initialised callback and cleared by the next layout, so each
     * initialisation yields one layout report and one dismissal.
     */
    private boolean pageReady = false;

    public TimedReactDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Override
    public void loadApp(String mainComponentName) {
        tracker.showSplash(activity);
        super.loadApp(mainComponentName);

        final long startTime = System.currentTimeMillis();
        // Both listeners are added after super.loadApp has started the app, so they see only
        // events from that point on.
        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                pageReady = true;
                ActivityStatReporter.reportUsage(activity, startTime, "0", "25a34577024c0354260420d454760c63");
            }
        });

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pageReady) {
                    pageReady = false;
                    ActivityStatReporter.reportUsage(activity, startTime, "0", "4dE5EKaIZlxiUDzhSnryl");
                    // No scheduler is given, so the timer emits on RxJava's computation scheduler.
                    Observable.timer(150, TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    tracker.dismissSplash(activity);
                                }
                            });
                }
            }
        });
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (reactNativeHost == null) {
            // Built lazily on the first call and kept for the delegate's lifetime.
            ReactHostConfig reactHostConfig = ReactHostConfig.create()
                    .setBundleName(PanelDeviceInfo.getBundleName(activity))
                    .setDeveloperSupport(PanelDeviceInfo.isDeveloperSupport(activity))
                    .setCameraEnabled(PanelDeviceInfo.isCameraEnabled(activity));
            reactNativeHost = new CameraBundleReactNativeHost(ServiceLocator.getApplication(),
                    reactHostConfig);
        }
        return reactNativeHost;
    }
}
