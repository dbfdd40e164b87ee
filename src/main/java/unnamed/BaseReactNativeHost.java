/*
 * A React Native host that builds its instance manager from a ReactHostConfig and a fixed package
 * list. It uses an initial lifecycle state that subclasses can override. When developer support is
 * off, it installs a native-module exception handler. That handler reports the crash as a stat
 * event, logs the data with the stack trace, then shows a toast and finishes the current activity.
 * Subclasses supply the bundle location, the lifecycle state and extra packages, and read the
 * shared config through getConfig.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseReactNativeHost extends ReactNativeHost {

    /**
     * Supplied at construction and never replaced. It decides developer support here, and
     * subclasses read bundle name and camera settings from it.
     */
    private ReactHostConfig config;

    @Override
    public String getJSMainModuleName() {
        return "index.android";
    }

    BaseReactNativeHost(Application application, ReactHostConfig config) {
        super(application);
        this.config = config;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Both the debug build flag and the stored preference must be true to force developer
        // support on. Otherwise the config's setting decides.
        if (DebugFlags.isDebug && AppPreferences.getBoolean("tyrct_is_rn_debug", false)) {
            return true;
        }
        return config.isDeveloperSupport();
    }

    @Override
    public List<ReactPackage> getPackages() {
        // A new list in this fixed order is built on every call. Subclasses copy it and append
        // their own packages.
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new PanelReactPackage(),
                new SvgPackage(),
                new CommonReactPackage(),
                new ThirdPartyReactPackage(),
                new DeviceReactPackage(),
                new UiReactPackage(),
                new StorageReactPackage(),
                new NetworkReactPackage()
        );
    }

    @Override
    public ReactInstanceManager createReactInstanceManager() {
        // Every builder setting comes from an overridable getter, so subclasses change behaviour
        // by overriding getters rather than this method.
        final ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialLifecycleState());

        // The crash handler is installed only without developer support. With developer support
        // on, the builder's default handling and the red box handler apply.
        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(createExceptionHandler());
        }
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        // A non-null bundle file path takes precedence. Otherwise the asset name must be non-null,
        // or assertNotNull throws.
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        return builder.build();
    }

    /**
     * Subclasses override this to start the instance manager in a different state. The base host
     * starts before create.
     */
    public LifecycleState getInitialLifecycleState() {
        return LifecycleState.BEFORE_CREATE;
    }

    private NativeModuleCallExceptionHandler createExceptionHandler() {
        NativeModuleCallExceptionHandler exceptionHandler = new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(final Exception e) {
                // Without a current React context the exception is neither reported, logged nor
                // acted on.
                ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
                if (null != reactContext) {
                    final Activity activity = reactContext.getCurrentActivity();
                    Map<String, String> data = new HashMap<>();
                    if (null != activity) {
                        String devId = PanelDeviceInfo.getDeviceId(activity);
                        data.put("uiId", PanelDeviceInfo.getUiId(activity));
                        data.put("uiVersion", PanelDeviceInfo.getUiVersion(activity));
                        data.put("dId", devId);
                        // Debug panels report mode "1", all others "0".
                        data.put("mode", PanelDeviceInfo.isDebugMode(activity) ? "1" : "0");
                        long groupId = PanelDeviceInfo.getGroupId(activity);
                        if (!TextUtils.isEmpty(devId)) {
                            DeviceBean deviceBean = null;
                            if (groupId == -1) {
                                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                            } else {
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                // For a group, the first device in the group's device list
                                // supplies the RN version and product id. An empty or missing list
                                // leaves them out.
                                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                                    deviceBean = groupBean.getDeviceBeans().get(0);
                                }
                            }
                            if (null != deviceBean) {
                                data.put("rnVersion", deviceBean.getAppRnVersion());
                                data.put("pId", deviceBean.getProductId());
                            }
                        }
                    }
                    String msg = e.getMessage();
                    // The errorType field records the name of the thread that invoked the handler.
                    data.put("errorType", Thread.currentThread().getName());
                    data.put("errorMsg", msg);
                    StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
                    if (null != statService) {
                        statService.event("49Ysl1Xf1ZDaRgycj7C38", data);
                    }
                    // The stack trace is put into the map after the stat event call. The log entry
                    // then serializes the whole map as JSON into a Throwable message.
                    String stackTrace = stackTraceToString(e);
                    data.put("errorStack", stackTrace);
                    AppLogger.error("ReactNative", "panel crash", new Throwable(JSON.toJSONString(data)));
                    if (null != activity) {
                        // The toast and the activity finish are posted to the UI queue thread,
                        // because the handler may be called on another thread.
                        reactContext.runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplication(), getApplication().getString(R.string.ty_device_crash_tips));
                                activity.finish();
                            }
                        });
                    }
                }
            }
        };
        return exceptionHandler;
    }

    /**
     * Prints the throwable's stack trace into a string. If that fails, the failure's own message
     * is returned instead, which may be null.
     */
    private String stackTraceToString(Throwable throwable) {
        String message;
        try {
            StringWriter out = new StringWriter();
            PrintWriter pout = new PrintWriter(out);
            throwable.printStackTrace(pout);
            message = out.toString();
            pout.close();
            out.close();
        } catch (Exception ex) {
            message = ex.getMessage();
        }
        return message;
    }


    public ReactHostConfig getConfig() {
        return config;
    }

}
