/*
 * Runs the shared activation progress page for QR-code pairing. BindErrorPresenter is the
 * presenter that BindDeviceFragment creates and starts.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindDevicePresenter3;
import unnamed.BindErrorPresenter;

/**
 * The activation's progress in QR-code device pairing.
 */
public class QRCodeBindDeviceFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter3 initPresenter() {
        return new BindErrorPresenter(getActivity(), this, this);
    }

    @Override
    public String getPageName() {
        return "QRCodeBindDeviceFragment";
    }
}
