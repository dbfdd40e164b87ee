package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.view.View;

import com.tuya.ota.R;

/**
 * Before the download: keep the device powered; Start goes on to the download.
 */
public class OTARemindFragment extends OTABaseFragment {

    @Override
    void initUI() {
        mTitleTv.setText(R.string.ota_remind_title);
        mInfoTv.setText(R.string.ota_download_remind);
        // Made visible here instead of relying on the shared layout's default visibility for this
        // button.
        mSetTv.setVisibility(View.VISIBLE);
        mSetTv.setText(R.string.ota_start_update);
    }

    @Override
    void initListener() {
        mSetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host decides what the download step does; this fragment only sends the
                // command.
                mListener.onFragmentInteraction(Uri.parse("ota://download/"));
            }
        });
    }

    @Override
    public String getPageName() {
        return "OTARemindFragment";
    }
}
