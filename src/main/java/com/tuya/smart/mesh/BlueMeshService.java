package com.tuya.smart.mesh;

import android.app.Activity;

/**
 * The Bluetooth mesh module's service (registered with ServiceLocator by that module; absent until it lands).
 */
public abstract class BlueMeshService {
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    public abstract void stopMeshSearch();

    // ---- panels: the mesh panels' presenters and the mesh settings part ----

    public abstract Object getMeshPanelPresenter(Activity activity, String devId);

    public abstract Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId);

    public abstract Object getTYRCTMeshPanelPresenter(Activity activity, String devId);

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();
}
