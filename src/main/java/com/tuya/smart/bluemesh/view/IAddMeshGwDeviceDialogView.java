package com.tuya.smart.bluemesh.view;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The mesh gateway page (route "meshGwDialogConfig"): the Wi-Fi, then the gateway joining the home's mesh.
 */
public interface IAddMeshGwDeviceDialogView {
    /**
     * Each step, first the Wi-Fi form and then the binding progress, comes in as a fragment.
     */
    void addFragmentWithDefaultAnimation(Fragment fragment);

    void finishActivity(Intent data, boolean success);
}
