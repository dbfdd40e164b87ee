/*
 * Lists the Bluetooth devices a BleScanPresenter reports and starts pairing on a tap. The
 * presenter starts the scan and pushes devices through addScanDeviceBean or updateList. Both
 * change the devices list and then rebuild the adapter from it, so list positions and adapter rows
 * keep the same order. checkAndOpenBle lets a caller ask for Bluetooth to be turned on. Pairing
 * pages answer through onActivityResult, which either restarts the scan or passes the outcome to
 * the presenter.
 */
package com.tuya.smart.bleconfig.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.bleconfig.R;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleScanPresenter;
import unnamed.BluetoothUtils;

/**
 * The BLE scan page (route "bleScan"): the Bluetooth devices found nearby; tapping one pairs it (mesh devices of the
 * same kind pair together).
 */
public class BleScanActivity extends BaseActivity implements IBLEScanView {
    /**
     * Request code for the system enable-Bluetooth dialog; its result restarts the scan whatever
     * the user chose.
     */
    private static final int REQUEST_ENABLE_BLE = 224;

    private BleScanPresenter presenter;
    private final List<ScanDeviceBean> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public String getPageName() {
        return "BleScanActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_scan);
        initToolbar();
        setTitle(getString(R.string.bleconfig_scan_title));
        setDisplayHomeAsUpEnabled();
        ListView list = findViewById(R.id.ble_scan_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScanDeviceBean bean = devices.get(position);
                List<ScanDeviceBean> together = new ArrayList<>();
                for (ScanDeviceBean other : devices) {
                    // This reads as: other == bean, or all four other tests pass. For single or
                    // Wi-Fi types only the tapped device goes in; for any other type, every
                    // unbound device of the same type joins, in list order. Example: A is together
                    // and unbound, B together and bound, C single, D together and unbound. Tapping
                    // A gives [A, D]; tapping C gives [C].
                    if (other == bean || !TextUtils.equals(bean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())
                            && !TextUtils.equals(bean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())
                            && TextUtils.equals(other.getConfigType(), bean.getConfigType()) && !other.getIsbind()) {
                        together.add(other);
                    }
                }
                presenter.onDeviceClick2(bean.getConfigType(), together);
            }
        });
        presenter = new BleScanPresenter(this, this);
        presenter.startScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 223 and 912 restart the scan just like the enable request, without looking
        // at resultCode.
        if (requestCode == REQUEST_ENABLE_BLE || requestCode == 223 || requestCode == 912) {
            presenter.startScan();
        } else if ((requestCode == 913 || requestCode == 914) && data != null) {
            if (resultCode == RESULT_OK) {
                presenter.onDeviceConfigured(data.getStringExtra("key_deviceId"), data.getStringExtra("key_uuid"),
                        data.getStringExtra("key_deviceName"));
            } else if (data.hasExtra("key_error")) {
                presenter.showBluetoothFailure(data.getStringExtra("key_error"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void addScanDeviceBean(ScanDeviceBean bean) {
        devices.add(bean);
        show();
    }

    @Override
    public void updateList(List<ScanDeviceBean> beans) {
        // The list is copied first because beans may be this same devices list, which clear()
        // would otherwise empty before addAll.
        List<ScanDeviceBean> copy = new ArrayList<>(beans);
        devices.clear();
        devices.addAll(copy);
        show();
    }

    private void show() {
        adapter.clear();
        for (ScanDeviceBean bean : devices) {
            adapter.add(bean.getName());
        }
        findViewById(R.id.ble_scan_empty).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean checkAndOpenBle() {
        if (BluetoothUtils.isBluetoothEnabled()) {
            return true;
        }
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLE);
        return false;
    }
}
