/*
 * Shows a help text for camera pairing. Its Next button posts the Wi-Fi details through
 * ConfigEventSender with event type 18.
 */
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
 * Camera pairing: tells how the camera will read the QR code, then shows it.
 */
public class QRConnectHelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_step_tip, container, false);
        ((TextView) view.findViewById(R.id.tv_step_tip)).setText(R.string.config_qc_help_tip);
        view.findViewById(R.id.btn_step_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigEventSender.postTypeWithBundle(18, wifiBundle());
            }
        });
        return view;
    }

    /** The Wi-Fi (SSID, password, token) this step got, for the next one. */
    private Bundle wifiBundle() {
        Bundle args = getArguments();
        // Copies the three values from the INTENT_CONFIG_DEV_* keys into a new bundle under
        // extra_key_* keys. A key missing from the arguments is copied as null. The fragment needs
        // its arguments set, since getArguments is read here without a check.
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", args.getString("INTENT_CONFIG_DEV_SSID"));
        bundle.putString("extra_key_pwd", args.getString("INTENT_CONFIG_DEV_PASSWORD"));
        bundle.putString("extra_key_token", args.getString("INTENT_CONFIG_DEV_TOKEN"));
        return bundle;
    }

    @Override
    public String getPageName() {
        return "QRConnectHelpFragment";
    }
}
