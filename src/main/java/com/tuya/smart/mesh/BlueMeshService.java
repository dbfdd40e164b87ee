package com.tuya.smart.mesh;

import android.app.Activity;

/**
 * The Bluetooth mesh module's service (registered with ServiceLocator at the start).
 */
public abstract class BlueMeshService {
    /**
     * The mesh pages for one screen. Call their onDestroy when that screen closes.
     */
    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    /**
     * Stops a search begun by startMeshSearch.
     */
    public abstract void stopMeshSearch();

    /** Starts looking for mesh devices in pairing mode. */
    public abstract void startMeshSearch();

    /** A found mesh device as ScanDeviceBean JSON (its data a SearchDeviceBean), or null; keys key_scan_data, key_scan_dev_name, key_scan_address, key_scan_rssi. */
    public abstract String scanFiler(android.os.Bundle params);

    // ---- panels: the mesh panels' presenters and the mesh settings part ----

    public abstract Object getMeshPanelPresenter(Activity activity, String devId);

    /**
     * groupId picks the mesh group. The presenters come back as Object, so callers cast them to
     * the type they expect.
     */
    public abstract Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId);

    public abstract Object getTYRCTMeshPanelPresenter(Activity activity, String devId);

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();
}
