/*
 * A host for bundles preloaded ahead of use. Its bundle path points at the base bundle inside the
 * rn subdirectory named by the config's bundle name, which is the link BundleSplitManager creates.
 * It starts in the PRE_LOAD lifecycle state, always has developer support off, and adds the camera
 * package whenever the camera caller service is registered.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PreloadReactNativeHost extends BaseReactNativeHost {

    public PreloadReactNativeHost(Application application, ReactHostConfig config) {
        super(application, config);
    }

    /**
     * 可以指定bundle的路径
     */
    @Nullable
    @Override
    public String getJSBundleFile() {
        // For bundle name "0", the path is the rn directory, then "0", then
        // AppConfig.bundleDirName followed by "base.jsbundle". An empty name falls back to the
        // parent's lookup.
        String bundleName = getConfig().getBundleName();
        if (!TextUtils.isEmpty(bundleName)) {
            return RnBundleFiles.getRnDir()
                    + File.separator + getConfig().getBundleName()
                    + File.separator + AppConfig.bundleDirName + "base.jsbundle";
        } else {
            return super.getJSBundleFile();
        }
    }

    @Override
    public LifecycleState getInitialLifecycleState() {
        // Starts the instance manager in PRE_LOAD instead of the base host's BEFORE_CREATE.
        return LifecycleState.PRE_LOAD;
    }

    @Override
    public List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        packages.addAll(super.getPackages());
        // Unlike the camera host, no config flag is checked here; only the service's presence
        // matters.
        CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService) ServiceLocator.findService(CameraRCTPackageCallerService.class.getName());
        if (cameraRCTPackageCallerService != null) {
            ReactPackage cameraAPI = cameraRCTPackageCallerService.createCameraRCTPackage();
            packages.add(cameraAPI);
        }
        return packages;
    }

    /**
     * Always false, so the base host's crash handler is always installed for preloaded hosts.
     */
    @Override
    public boolean getUseDeveloperSupport() {
        // 预创建的不支持debug
        return false;
    }
}
