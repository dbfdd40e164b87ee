/*
 * Hosts the Wi-Fi info fragment, set up for the EZ config type, inside a bare activity. The
 * activity is registered with ActivityStack when created. The cancel button closes it through
 * ActivityNavigator with animation type 4.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.ScanConfigWifiInfoFragment;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.ActivityStack;
import unnamed.ActivityNavigator;
import unnamed.DeviceConfigType;

public class ScanConfigWifiChooseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_config_wifi_choose);
        /* Added Activity */
        ActivityStack.add(this);

        initView();
        // The fragment is added only on a fresh start. After recreation, the FragmentManager
        // restores the fragment that was already added, so adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            showWifiChooseWFragment();
        }
    }

    private void initView() {
        findViewById(R.id.config_wifi_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

    }

    public void finishActivity() {
        ActivityNavigator.finishActivityWithAnimation(ScanConfigWifiChooseActivity.this, 4);
    }

    private void showWifiChooseWFragment() {
        ScanConfigWifiInfoFragment fragment = new ScanConfigWifiInfoFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its config type from the "config_type" argument, which is set here to
        // the EZ type value.
        bundle.putInt("config_type", DeviceConfigType.EZ.getType());
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    private void addFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // The fragment's toString is used as its tag. commitAllowingStateLoss lets the commit go
        // through even if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_main, fragment, fragment.toString())
                .commitAllowingStateLoss();
    }
}
