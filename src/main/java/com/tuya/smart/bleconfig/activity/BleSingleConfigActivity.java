/*
 * Runs one single-BLE pairing for the uuid in the intent. It shows loading, listens on the SDK
 * event bus and starts the pairing. A ConfigProcessEvent2 for that uuid then becomes the activity
 * result, and the page finishes.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.BleSingleServiceHelper;
import unnamed.ConfigProcessEvent2;

/**
 * Pairing of a single-BLE device (route "single_ble_config", extra "key_uuid"): connects, registers and activates it,
 * then hands the result (key_uuid, key_deviceId, key_deviceName; on failure key_error) back to the page that opened it.
 */
public class BleSingleConfigActivity extends BaseActivity implements ConfigProcessEvent {
    private String uuid;

    @Override
    public String getPageName() {
        return "BleSingleConfigActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_config);
        uuid = getIntent().getStringExtra("key_uuid");
        showLoading();
        // The page registers before the pairing starts, so a result posted early still reaches
        // onEvent; onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
        BleSingleServiceHelper.startBleConfig(uuid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        hideLoading();
    }

    @Override
    public void onEvent(ConfigProcessEvent2 event) {
        // Events for other pairings are skipped; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(uuid, event.getUuid())) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("key_uuid", uuid);
        // Every status other than SUCCESS counts as failure, and the event message goes back as
        // key_error.
        if (event.getConfigStatus() == ConfigProcessEvent2.ConfigStatus.SUCCESS) {
            result.putExtra("key_deviceId", event.getDevId());
            result.putExtra("key_deviceName", event.getDevName());
            setResult(Activity.RESULT_OK, result);
        } else {
            result.putExtra("key_error", event.getMsg());
            setResult(Activity.RESULT_CANCELED, result);
        }
        finish();
    }
}
