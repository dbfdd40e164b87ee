package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

import unnamed.BindDevicePresenter3;
import unnamed.MeshBindPresenter;

/**
 * The progress of a mesh gateway joining the Wi-Fi and the home's mesh with the found devices.
 */
public class MeshBindDeviceFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter3 initPresenter() {
        // The fragment is given for both of the presenter's listener arguments, and the mesh
        // presenter takes the base presenter's place.
        return new MeshBindPresenter(getActivity(), this, this);
    }

    @Override
    public String getPageName() {
        return "MeshBindDeviceFragment";
    }
}
