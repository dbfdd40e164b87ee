/*
 * Runs the shared activation progress page for EZ pairing. BindDevicePresenter4 is the presenter
 * that BindDeviceFragment creates and starts.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter3;
import unnamed.BindDevicePresenter4;

/**
 * The activation's progress in EZ pairing.
 */
public class EZBindDeviceFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter3 initPresenter() {
        return new BindDevicePresenter4(getActivity(), this, this);
    }

    @Override
    public String getPageName() {
        return "EZBindDeviceFragment";
    }
}
