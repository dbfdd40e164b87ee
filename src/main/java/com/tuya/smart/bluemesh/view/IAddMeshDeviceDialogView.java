package com.tuya.smart.bluemesh.view;

import android.content.Intent;

import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;

import java.util.List;

/**
 * The mesh dialog page (route "meshDialogConfig"): the devices the search found, added one by one to the home's mesh.
 */
public interface IAddMeshDeviceDialogView {
    /** Shows (or stops) the adding animation. */
    void openAnimationView(boolean open);

    void updateDeviceList(List<MeshAddDeviceBean> devices);

    /**
     * success tells the caller whether adding worked, and data goes back to it with the result.
     */
    void finishActivity(Intent data, boolean success);
}
