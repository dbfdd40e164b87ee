/*
 * Static bridge to the Bluetooth mesh service, located by class name. It hands out panel
 * presenters for a device or a mesh group, the more-settings manager and presenters built by that
 * manager, and it forwards mesh actions. The getters return null when the service or manager is
 * missing, while the two action methods report that case through the callback instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

public class BlueMeshHelper {
    
    public static BasePresenter2 getMeshPanelPresenter(Activity activity, String devId) {
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if (service != null) {
            // The service returns an untyped object, which is cast to the local presenter type.
            return (BasePresenter2) service.getMeshPanelPresenter(activity, devId);
        }
        return null;
    }

    public static BasePresenter2 getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if (service != null) {
            return (BasePresenter2) service.getMeshGroupPanelPresenter(activity, devId, groupId);
        }
        return null;
    }

    public static TyRctMeshPresenter getTyRctMeshPresenter(Activity activity, String devId) {
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if (service != null) {
            return (TyRctMeshPresenter) service.getTYRCTMeshPanelPresenter(activity, devId);
        }
        return null;
    }

    public static IBlueMeshMoreManager getMeshMoreManager() {
        BlueMeshService service = (BlueMeshService) ServiceLocator.findService(BlueMeshService.class.getName());
        if (service != null) {
            return service.getBlueMeshMoreManager();
        }
        return null;
    }

    public static PanelMorePresenter createMeshMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        PanelMorePresenter presenter;
        // Both factory methods go through getMeshMoreManager, so they return null when either the
        // service or its manager is absent.
        IBlueMeshMoreManager meshMorePresenter = getMeshMoreManager();
        if (meshMorePresenter != null) {
            presenter = (PanelMorePresenter) meshMorePresenter.createMeshMorePresenter(context, intent, view);
            return presenter;
        }
        return null;
    }

    public static PanelMorePresenter createMeshMoreView(Context context, Intent intent, IPanelMoreView view) {
        PanelMorePresenter presenter;
        IBlueMeshMoreManager meshMorePresenter = getMeshMoreManager();
        if (meshMorePresenter != null) {
            // Returns the PanelMorePresenter built by the manager's createMeshMoreView.
            presenter = (PanelMorePresenter) meshMorePresenter.createMeshMoreView(context, intent,  view);
            return presenter;
        }
        return null;
    }

    public static void requestMeshAction(String devId, String action, IResultCallback callback) {
        IBlueMeshMoreManager meshMorePresenter = getMeshMoreManager();
        if (meshMorePresenter != null) {
            meshMorePresenter.requestMeshAction(devId, action, callback);
        } else {
            // The callback must be non-null: with no manager it still gets onError, with an empty
            // code and a fixed message, so callers hear back even without a manager.
            callback.onError("", "MeshMoreManager not find");
        }
    }

    public static void requestMeshActionWithArgs(String devId, String action,
                                                 ArrayList<Object> args, IResultCallback callback) {
        IBlueMeshMoreManager meshMorePresenter = getMeshMoreManager();
        if (meshMorePresenter != null) {
            // args is handed to the manager as given.
            meshMorePresenter.requestMeshActionWithArgs(devId, action, args,callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }
}
