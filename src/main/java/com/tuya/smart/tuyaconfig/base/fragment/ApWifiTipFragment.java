package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.ConfigEventSender;

/**
 * AP pairing: asks the user to connect the phone to the device's hotspot, then starts the activation.
 */
public class ApWifiTipFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_step_tip, container, false);
        ((TextView) view.findViewById(R.id.tv_step_tip)).setText(R.string.config_ap_wifi_tip);
        view.findViewById(R.id.btn_step_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 10 is posted with the same arguments this page got, so the next step sees
                // them unchanged.
                ConfigEventSender.postTypeWithBundle(10, wifiBundle());
            }
        });
        return view;
    }

    /** The Wi-Fi (SSID, password, token) this step got, for the next one. */
    private Bundle wifiBundle() {
        // These are the fragment's own arguments, not a copy, and they are null if the page was
        // opened without any.
        Bundle args = getArguments();
        return args;
    }

    @Override
    public String getPageName() {
        return "ApWifiTipFragment";
    }
}
