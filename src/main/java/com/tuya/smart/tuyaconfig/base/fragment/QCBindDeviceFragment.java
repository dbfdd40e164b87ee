/*
 * Runs the shared activation progress page for camera (QC) pairing. WifiBindPresenter is the
 * presenter that BindDeviceFragment creates and starts.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter3;
import unnamed.WifiBindPresenter;

/**
 * The activation's progress in camera (QC) pairing.
 */
public class QCBindDeviceFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter3 initPresenter() {
        return new WifiBindPresenter(getActivity(), this, this);
    }

    @Override
    public String getPageName() {
        return "QCBindDeviceFragment";
    }
}
