/*
 * Runs a React screen whose host comes from a preloaded split bundle. Before the app starts, a
 * per-version business script is loaded into that host. getReactNativeHost polls the loaded bundle
 * once and keeps its id, and onDestroy releases that id. loadApp shows a splash, loads the script
 * on the JS thread, starts the app on the UI thread, and dismisses the splash after the first
 * layout that follows the start.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class BundleReactDelegate extends MainReactDelegate {

    private SplashDialogHelper tracker = new SplashDialogHelper();

    /**
     * Set on the UI thread after startReactApplication and cleared by the first layout that sees
     * it, so the ready report and the splash dismissal happen once per start.
     */
    private boolean rootReady;

    /**
     * Id of the polled bundle; -1 means none was taken, and onDestroy then skips releaseId.
     */
    private int bundleVersion = -1;

    public BundleReactDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleSplitManager.getInstance().preloadBundle();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (reactNativeHost == null) {
            // The host is fixed on first use; the id is kept so the script path can be built and
            // the id released later.
            LoadedBundle loadedBundle = BundleSplitManager.getInstance().pollLoadedBundle();
            bundleVersion = loadedBundle.getId();
            reactNativeHost = loadedBundle.getHost();
        }
        return reactNativeHost;
    }

    @Override
    public void loadApp(final String mainComponentName) {
        tracker.showSplash(activity);
        if (rootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        rootView = createRootView();
        activity.setContentView(rootView);

        // Only an existing React context is used; when it is null, no script load or start is
        // scheduled.
        final ReactContext currentReactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();

        if (currentReactContext != null) {
            currentReactContext.onHostCreate(activity);

            final long startTime = System.currentTimeMillis();

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (rootReady) {
                        rootReady = false;
                        // Clearing the flag first keeps later layout passes from reporting or
                        // dismissing again.
                        ActivityStatReporter.reportUsage(activity, startTime, "1", "4dE5EKaIZlxiUDzhSnryl");
                        // No scheduler is given, so the timer emits on RxJava's computation
                        // scheduler.
                        Observable.timer(150, TimeUnit.MILLISECONDS)
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
                                        tracker.dismissSplash(activity);
                                    }
                                });
                    }
                }
            });

            currentReactContext.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                    // For bundleVersion 7 this is <rnDir>/7/android.busi.jsbundle; the final true
                    // loads it synchronously, so the UI step below is posted only after the load
                    // call returns.
                    String downloadPath = RnBundleFiles.getRnDir() + File.separator + bundleVersion + File.separator + "android.busi.jsbundle";
                    ((CatalystInstanceImpl) currentReactContext.getCatalystInstance()).jniLoadScriptFromFile(downloadPath, "", true);
                    ActivityStatReporter.reportUsage(activity, startTime, "1", "25a34577024c0354260420d454760c63");

                    currentReactContext.runOnUiQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            rootView.startReactApplication(
                                    getReactNativeHost().getReactInstanceManager(),
                                    mainComponentName,
                                    getLaunchOptions());
                            rootReady = true;
                            // Brings the context to the manager's current lifecycle state now that
                            // the app is mounted.
                            rootView.getReactInstanceManager().moveReactContextToCurrentLifecycleState();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bundleVersion != -1) {
            BundleSplitManager.getInstance().releaseId(bundleVersion);
        }
    }
}
