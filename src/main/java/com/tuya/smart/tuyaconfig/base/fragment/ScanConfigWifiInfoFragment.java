/*
 * Wi-Fi entry screen for free-scan configuration that returns the entered credentials to the
 * caller instead of starting a connection. It reuses WifiChooseFragment's form and replaces the
 * confirm action. Confirm checks the input in turn, then asks before accepting an empty password
 * or one containing a space. saveWifiConfigInfo returns the SSID and password under
 * SCAN_CONFIG_WIFI_INFO_BACK_RESULT and finishes with an animation.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ActivityNavigator;

public class ScanConfigWifiInfoFragment extends WifiChooseFragment {

    /**
     * Result code the caller matches to read the returned Wi-Fi extras.
     */
    public static final int SCAN_CONFIG_WIFI_INFO_BACK_RESULT = 100002;

    public ScanConfigWifiInfoFragment() {
        // Sets the inherited flag before any lifecycle callback, so the parent can treat this
        // screen as free-scan.
        isFreeScanConfig = true;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Replaces the confirm listener installed by super.initView. Checks run in order: Wi-Fi
        // off, empty SSID, empty password, password with a space, then save. e.g. password "a b"
        // opens the space dialog, and continuing saves it.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wifiName = getSSID();
                String wifiPwd = getPwd();
                if (mPresenter.isWifiDisabled()) {
                    mPresenter.showNoWifiDialog();
                    return;
                }
                if (TextUtils.isEmpty(wifiName)) {
                    mPresenter.showSsidEmptyDialog();
                    return;
                }
                if (TextUtils.isEmpty(wifiPwd)) {
                    requestConfirmPwdEmpty();
                    return;
                }
                if (wifiPwd.contains(" ")) {
                    requestConfirmPwdContainSpace();
                    return;
                }
                saveWifiConfigInfo();
            }
        });
    }

    private void saveWifiConfigInfo() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            String wifiName = getSSID();
            String wifiPwd = getPwd();
            // Both extras are added only for a non-empty SSID; otherwise the result carries no
            // Wi-Fi data.
            if (!TextUtils.isEmpty(wifiName)) {
                intent.putExtra("wifi_ssid", wifiName);
                intent.putExtra("wifi_pass", wifiPwd);
            }

            activity.setResult(SCAN_CONFIG_WIFI_INFO_BACK_RESULT, intent);
            // Ends the activity through ActivityNavigator with animation type 4.
            ActivityNavigator.finishActivityWithAnimation(activity, 4);
        }
    }

    /**
     * 要求用户确认
     */
    private void requestConfirmPwdContainSpace() {
        // Continuing saves the password as typed; going back does nothing and leaves the form open
        // for editing.
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(),
                getString(R.string.ty_simple_confirm_title),
                getString(R.string.ty_add_network_blank),
                getString(R.string.ty_add_network_nocode_goon),
                getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveWifiConfigInfo();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 要求用户确认
     */
    private void requestConfirmPwdEmpty() {
        // Same pattern for an empty password: continuing returns it empty, going back keeps the
        // form.
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(),
                getString(R.string.ty_simple_confirm_title),
                getString(R.string.ty_add_network_nocode),
                getString(R.string.ty_add_network_nocode_goon),
                getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveWifiConfigInfo();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
