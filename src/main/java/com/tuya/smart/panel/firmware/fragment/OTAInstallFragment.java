package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.view.View;

import com.tuya.ota.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ToastUtils;

public class OTAInstallFragment extends OTABaseFragment {

    public OTAInstallFragment() {
    }

    @Override
    void initUI() {
        mInfoIv.setVisibility(View.VISIBLE);
        mInfoIv.setBackgroundResource(R.drawable.ota_install);
        mInstallRl.setVisibility(View.VISIBLE);
        mSetTv.setVisibility(View.GONE);
        mTitleTv.setText(R.string.ota_installing_package);
        mInfoTv.setText(R.string.ota_install_remind);
    }

    @Override
    void initListener() {

    }

    @Override
    public String getPageName() {
        return null;
    }


    public void onSuccess(int type) {
        ToastUtils.showToast(getContext(), getString(com.tuyasmart.stencil.R.string.firmware_upgrade_success));
        mListener.onFragmentInteraction(Uri.parse("ota://success/"));
    }

    /**
     * Every failure shows the same dialog, whatever the type, code or reason.
     */
    public void onFailed(int type, String error, String reason) {

        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure),
                getString(com.tuyasmart.stencil.R.string.firmware_upgrade_failure_description), new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        getActivity().finish();
                    }
                });
    }
}
