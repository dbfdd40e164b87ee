package com.tuya.smart.bleconfig.activity;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

import unnamed.BindDevicePresenter;
import unnamed.BindDevicePresenter3;

/**
 * The progress of a BLE + Wi-Fi pairing: the Wi-Fi goes to the device over Bluetooth, which then activates.
 */
public class WifiConfigProgressFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter3 initPresenter() {
        // The arguments must carry key_device_uuid; with no arguments at all, getArguments() is
        // null and this throws.
        return new BindDevicePresenter(getActivity(), this, this, getArguments().getString("key_device_uuid"));
    }

    @Override
    public String getPageName() {
        return "WifiConfigProgressFragment";
    }
}
