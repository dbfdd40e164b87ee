/*
 * Lists the camera pairing modes other than the current one. Each of the EZ, AP and QR rows is
 * hidden when its mode type equals the "linkModel" extra. Otherwise a click on the row opens that
 * mode's pairing page with all of this page's extras and then closes this page.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.DeviceConfigMode;

/**
 * The other ways to pair a camera than the page's own (extra "linkModel", a DeviceConfigMode): Wi-Fi EZ, AP or the
 * camera's QR code; a choice opens that pairing page with the same product.
 */
public class ConfigOtherModelActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_other_model);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // With no extra, current is 0, and a row is hidden only if its mode's type is 0.
        int current = getIntent().getIntExtra("linkModel", 0);
        bind(R.id.tv_other_model_ez, DeviceConfigMode.EZ.getType(), current, DeviceEzConfigActivity.class);
        bind(R.id.tv_other_model_ap, DeviceConfigMode.AP.getType(), current, DeviceApConfigActivity.class);
        bind(R.id.tv_other_model_qc, DeviceConfigMode.QC.getType(), current, DeviceQRCodeConfigActivity.class);
    }

    private void bind(int viewId, int mode, int current, final Class<?> page) {
        View view = findViewById(viewId);
        // Hides only the row whose mode matches the current one; every other row stays visible and
        // clickable.
        view.setVisibility(mode == current ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfigOtherModelActivity.this, page);
                // Copies every extra, "linkModel" included, so the new page gets the same product;
                // with no extras the intent is sent bare.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                // Finishing here means Back from the new pairing page skips this chooser.
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return ConfigOtherModelActivity.class.getSimpleName();
    }
}
