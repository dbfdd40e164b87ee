/*
 * Runs the shared activation progress page for AP pairing. BindDevicePresenter2 is the presenter
 * that BindDeviceFragment creates and starts.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter3;
import unnamed.BindDevicePresenter2;

/**
 * The activation's progress in AP pairing.
 */
public class APBindDeviceFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter3 initPresenter() {
        return new BindDevicePresenter2(getActivity(), this, this);
    }

    @Override
    public String getPageName() {
        return "APBindDeviceFragment";
    }
}
