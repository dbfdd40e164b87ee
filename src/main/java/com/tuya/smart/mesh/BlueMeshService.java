package com.tuya.smart.mesh;

import android.app.Activity;

/**
 * The Bluetooth mesh module's service (registered with ServiceLocator by that module; absent until it lands).
 */
public abstract class BlueMeshService {
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    public abstract void stopMeshSearch();
}
