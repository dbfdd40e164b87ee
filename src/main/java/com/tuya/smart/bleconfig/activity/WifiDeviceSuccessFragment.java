/*
 * Shows the added device's name from the fragment arguments. On Done it returns key_uuid,
 * key_deviceId and key_deviceName with RESULT_OK to the host activity and then calls
 * finishActivity; these are the same extras BleWifiConfigActivity returns on success.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * A Bluetooth device was added: its name, and Done, which hands the device back to the page that opened the pairing.
 */
public class WifiDeviceSuccessFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bleconfig_fragment_success, container, false);
        // The fragment must be created with arguments holding the three keys; args is final so the
        // click listener can read it.
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_ble_success_name)).setText(args.getString("key_deviceName"));
        view.findViewById(R.id.btn_ble_success_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("key_uuid", args.getString("key_uuid"));
                result.putExtra("key_deviceId", args.getString("key_deviceId"));
                result.putExtra("key_deviceName", args.getString("key_deviceName"));
                // The result is set on the host activity, since a fragment has no result of its
                // own.
                getActivity().setResult(Activity.RESULT_OK, result);
                finishActivity();
            }
        });
        return view;
    }

    @Override
    public String getPageName() {
        return "WifiDeviceSuccessFragment";
    }
}
