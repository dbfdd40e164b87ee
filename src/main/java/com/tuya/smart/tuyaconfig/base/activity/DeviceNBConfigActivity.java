/*
 * Device setup screen where a UUID typed into the field starts a home scan through the presenter,
 * and the scan button opens the "scan" route with source "3".
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;

import unnamed.UrlRouter;

/**
 * @des 用于NB设备的配网
 */

public class DeviceNBConfigActivity extends DeviceScanActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String uuid = etUUid.getText().toString();
            // An empty UUID does nothing, and no loading indicator is shown.
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
            showLoading();
            mPresenter.startScanInHome(uuid);
        } else if (v.getId() == R.id.scan) {
            gotoScan();
        }
    }

    @Override
    public void gotoScan() {
        Bundle extras = new Bundle();
        extras.putString("extra_source_from", "3");
        UrlRouter.execute(UrlRouter.makeBuilder(this,
                "scan").putExtras(extras));
    }
}
