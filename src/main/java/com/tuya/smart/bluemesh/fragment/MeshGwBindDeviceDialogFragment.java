package com.tuya.smart.bluemesh.fragment;

/**
 * The progress of a mesh gateway found by the automatic search joining the Wi-Fi and the home's mesh.
 */
public class MeshGwBindDeviceDialogFragment extends MeshBindDeviceFragment {

    @Override
    public String getPageName() {
        // Only the page name differs; the binding still goes through the mesh presenter.
        return "MeshGwBindDeviceDialogFragment";
    }
}
