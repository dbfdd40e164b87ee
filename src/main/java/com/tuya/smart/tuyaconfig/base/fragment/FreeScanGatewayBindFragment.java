/*
 * Gateway variant of the free-scan binding screen. It supplies a GatewayBindPresenter. It also
 * returns the configId and a success flag under CONFIG_SUCCESS_BACK_RESULT before finishing.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BindDevicePresenter3;
import unnamed.GatewayBindPresenter;

/**
 * 自由扫描多种网关配网
 */
public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {
    @Override
    protected BindDevicePresenter3 initPresenter() {
        // The fragment is passed twice, once as the bound view and once as the second
        // collaborator.
        return new GatewayBindPresenter(getActivity(), this, this);
    }

    public void showConfigStatus(Bundle bundle, boolean status) {
        Intent intent = new Intent();
        // bundle must be non-null; configId is copied from it into the result.
        intent.putExtra("configId", bundle.getString("configId"));
        intent.putExtra("configStatus", status);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(CONFIG_SUCCESS_BACK_RESULT, intent);
        }
        // Finishes even when detached, in which case no result was set.
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
