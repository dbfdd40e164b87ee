package com.tuya.smart.mesh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The mesh module's pages for one screen, as BlueMeshService hands them out: the mesh scan header.
 */
public interface IBlueMeshViewManager {
    /** Makes the header's view (null when the phone cannot scan for mesh devices). */
    View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    /** The screen is closing. */
    void onDestroy();
}
