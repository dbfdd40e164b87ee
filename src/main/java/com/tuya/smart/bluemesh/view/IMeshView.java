package com.tuya.smart.bluemesh.view;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/**
 * The mesh scan header of the add-device page.
 */
public interface IMeshView {
    /** One of mesh_scanning, mesh_scanned, mesh_scan_not_found, bluetooth_closed, bluetooth_not. */
    void updateView(String viewTag);

    /**
     * The devices a scan found, from which the user picks which ones to add.
     */
    void showFoundDeviceDialog(ArrayList<SearchDeviceBean> devices);

    void toastMessage(String msg);
}
