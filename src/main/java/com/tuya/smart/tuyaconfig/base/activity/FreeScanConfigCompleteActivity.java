package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanBindSuccessFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The automatic search's complete page: the devices that were added (extras activedBeansJson, unBindBeansJson,
 * configType), shown by FreeScanBindSuccessFragment with their names and rooms.
 */
public class FreeScanConfigCompleteActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_complete);
        initToolbar();
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.config_complete_content, new FreeScanBindSuccessFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public String getPageName() {
        // Fixed page name.
        return "FreeScanConfigCompleteActivity";
    }
}
