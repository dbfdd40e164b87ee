/*
 * Base React activity delegate. onCreate registers the icon font, paints the status bar black,
 * picks a launch-options presenter from the panel's device or group, and decides whether this
 * screen launches React at all. When it does not, the screen routes to home, and the resume, pause
 * and destroy callbacks skip all React work. loadApp mounts the root view, getLaunchOptions merges
 * the presenter's bundle with the intent's extraInfo, and onDestroy unmounts the view, destroys
 * the presenter and clears the host.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;

import javax.annotation.Nullable;

public class MainReactDelegate extends ReactActivityDelegate {
    protected ReactNativeHost reactNativeHost;
    protected final Activity activity;
    /**
     * Package-visible so subclasses can create and mount it themselves; non-null means an app is
     * running.
     */
    ReactRootView rootView;
    private TyRctMeshPresenter launchOptionsProvider;

    /**
     * Gates super.onCreate and the work in onResume, onPause and onDestroy.
     */
    protected boolean launched;

    public MainReactDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerIconFont();
        TimeUtils.setStatusBarColor(activity, Color.parseColor("#000000"));

        MeshTarget target = new MeshTarget.Builder()
                .setDeviceId(PanelDeviceInfo.getDeviceId(activity))
                .setGroupId(PanelDeviceInfo.getGroupId(activity))
                .setOnline(PanelDeviceInfo.isOnline(activity))
                .build();
        launchOptionsProvider = createLauncher(target);

        // Saved state holding restore=true while InitFlag.isDone() is false gives false; a fresh
        // start or a missing restore flag gives true.
        launched = savedInstanceState == null
                || InitFlag.getInstance().isDone()
                || !savedInstanceState.getBoolean("restore", false);

        if (launched) {
            super.onCreate(savedInstanceState);
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "home"));
        }
    }

    @Override
    public void loadApp(String mainComponentName) {
        if (rootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        rootView = createRootView();
        // The app is started before setContentView, and a second call throws because rootView is
        // already set.
        rootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                mainComponentName,
                getLaunchOptions());

        activity.setContentView(rootView);
    }

    @Override
    public void onResume() {
        if (launched) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (launched) {
            super.onPause();
        }
    }

    @Override
    public Bundle getLaunchOptions() {
        if (launchOptionsProvider != null) {
            // The launching intent's extraInfo is nested under the same key; without a presenter,
            // for example for an unmatched mesh type, an empty Bundle is returned.
            final Bundle launchBundle = launchOptionsProvider.buildLaunchOptions();
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle extraBundle = intent.getBundleExtra("extraInfo");
                if (extraBundle != null) {
                    launchBundle.putBundle("extraInfo", extraBundle);
                }
            }
            return launchBundle;
        }
        return new Bundle();
    }

    private void registerIconFont() {
        AbsIconFontService iconFontService = (AbsIconFontService) ServiceLocator.findService(AbsIconFontService.class.getName());
        if (iconFontService != null) {
            Typeface iconFontTypeFace = iconFontService.loadIconFont();
            // Registers the typeface under the family name iconfont for normal style; when no
            // service is found, nothing is registered.
            ReactFontManager.getInstance().setTypeface("iconfont", Typeface.NORMAL, iconFontTypeFace);
        }
    }

    @Override
    public void onDestroy() {
        if (launched) {
            if (rootView != null) {
                rootView.unmountReactApplication();
                rootView = null;
            }
            if (launchOptionsProvider != null) {
                launchOptionsProvider.onDestroy();
            }
            // The host is destroyed and then cleared, each only when it has created an instance.
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(activity);
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().clear();
            }
        }
    }

    private TyRctMeshPresenter createLauncher(MeshTarget target) {
        int meshType = target.getMeshType();
        TyRctMeshPresenter launcher = null;
        // Type 4 gets a BleMeshDevicePresenter, 3 a DefaultMeshPresenter, and 1 and 2 a presenter
        // from BlueMeshHelper; any other value leaves null.
        switch (meshType) {
            case 4:
                launcher = new BleMeshDevicePresenter(activity, target.getDeviceId());
                break;
            case 3:
                launcher = new DefaultMeshPresenter(activity, null);
                break;
            case 1:
            case 2:
                launcher = BlueMeshHelper.getTyRctMeshPresenter(activity, target.getDeviceId());
                break;
            default:
                break;
        }
        return launcher;
    }
}
