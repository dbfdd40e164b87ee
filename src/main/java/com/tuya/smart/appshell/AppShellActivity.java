/*
 * Reads the tab config from the file that TabConfig2 names and builds the shell view for it.
 */
package com.tuya.smart.appshell;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.AppShellConfig;
import unnamed.FragmentAppShellView;
import unnamed.TabAppShellView;
import unnamed.TabConfig2;

/**
 * Route "home": the home shell with the tabs of assets/tab_config.json.
 */
public class AppShellActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appshell_activity_multi_page);
        AppShellConfig config = new AppShellConfig(this, TabConfig2.getInstance().getConfigFileName());
        // More than one fragment gets the tabbed shell. One fragment or none gets the
        // single-fragment shell; both are given the config and index 0.
        if (config.fragments.size() > 1) {
            new TabAppShellView(this, config, 0);
        } else {
            new FragmentAppShellView(this, config, 0);
        }
    }
}
