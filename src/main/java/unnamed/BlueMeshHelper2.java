/*
 * Reaches the mesh service through ServiceLocator for two actions. When no BlueMeshService is
 * registered, getViewManager returns null and stopSearch does nothing, so callers must handle the
 * missing service.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

public class BlueMeshHelper2 {
    public static IBlueMeshViewManager getViewManager(Activity mActivity) {
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if (service != null) {
            return service.getBlueMeshViewManager(mActivity);
        }
        return null;
    }

    public static void stopSearch() {
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if (service != null) {
            service.stopMeshSearch();
        }
    }

}
