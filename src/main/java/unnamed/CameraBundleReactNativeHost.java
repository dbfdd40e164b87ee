/*
 * A React Native host whose bundle comes from the config's bundle name, turned into a file URL.
 * Without a bundle name it falls back to the default bundle lookup. It adds the camera React
 * package to the base list only when the config enables the camera and the camera caller service
 * is registered.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class CameraBundleReactNativeHost extends BaseReactNativeHost {

    public CameraBundleReactNativeHost(Application application, ReactHostConfig config) {
        super(application, config);
    }

    /**
     * 可以指定bundle的路径
     */
    @Nullable
    @Override
    public String getJSBundleFile() {
        // A non-empty bundle name is treated as a location and converted with
        // FileUrlUtils.toFileUrl. An empty or null name uses the parent's bundle file.
        String bundleName = getConfig().getBundleName();
        if (!TextUtils.isEmpty(bundleName)) {
            return FileUrlUtils.toFileUrl(bundleName);
        }
        return super.getJSBundleFile();
    }

    @Override
    public List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        packages.addAll(super.getPackages());
        // The camera package needs both the config flag and a registered service. If either is
        // missing, the base packages are returned unchanged.
        if (getConfig().isCameraEnabled()) {
            CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService) ServiceLocator.findService(CameraRCTPackageCallerService.class.getName());
            if (cameraRCTPackageCallerService != null) {
                ReactPackage cameraAPI = cameraRCTPackageCallerService.createCameraRCTPackage();
                packages.add(cameraAPI);
            }
        }
        return packages;
    }
}
