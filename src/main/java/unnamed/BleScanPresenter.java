/*
 * Drives the BLE scan screen by connecting the view, the BleConfigModel and the Android system.
 * The constructor listens for Bluetooth adapter changes and subscribes to the SDK event bus. It
 * also builds a model that reports back through this presenter's handler. Model messages 1013,
 * 1015 and 1018 add a device, redraw the list or offer a rescan. User taps go through
 * onDeviceClick2 to the model's configDevice or configDevices, and the dialogs built here either
 * restart the scan, open a device panel or finish the activity. onDestroy must run once at the end
 * because it tears down the receiver, the bus subscription and the model.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.model.IBLEConfigModel;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

public class BleScanPresenter extends BasePresenter implements PageCloseEvent {
    private Activity activity;
    /**
     * Only the adapter STATE_CHANGED action is handled; the hashCode comparison is a quick
     * precheck, and the equals call decides the match.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // The sentinel 65535 means the action was not recognised, so nothing further
                // happens for it.
                char c = 65535;
                if (action.hashCode() == -1530327060 && action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    c = 0;
                }
                if (c == 0) {
                    // A missing state extra defaults to 0, which does not match the off state and
                    // so shows no dialog.
                    int buleState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                    L.d("scan:Presenter", "bluetooth state change:" + buleState);
                    // 10: bluetooth turned off
                    if (buleState == 10) {
                        BleScanPresenter.this.showBleNotOpenDialog();
                    }
                }
            }
        }
    };
    private IBLEConfigModel configModel;
    /**
     * Latches the failure dialog so it appears at most once for the life of this presenter;
     * nothing resets it.
     */
    private boolean failureShown;
    private CheckPermissionUtils permissionChecker;
    private IBLEScanView view;

    public BleScanPresenter(Activity activity, IBLEScanView view) {
        this.view = view;
        this.activity = activity;
        this.permissionChecker = new CheckPermissionUtils(activity);
        // Paired with the unregisterReceiver call in onDestroy; without that call the activity
        // would leak the receiver.
        this.activity.registerReceiver(this.bluetoothStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
        // The intent's helpUrl extra is handed to the model as its devId, and a missing extra
        // passes null.
        String helpUrl = this.activity.getIntent().getStringExtra("helpUrl");
        this.configModel = new BleConfigModel(this.activity, helpUrl, this.mHandler);
        // Needed so onEvent(PageCloseEventModel) receives page-close events; onDestroy removes the
        // subscription again.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Routes a tap by config type: single mode with the single-BLE provider configures the first
     * device alone, single mode with another provider and both together types go through
     * configDevices, wifi configures only the first device, and any other type is dropped. datas
     * must not be empty wherever the first element is read.
     */
    public void onDeviceClick2(String configType, List<ScanDeviceBean> datas) {
        L.d("scan:Presenter", "onDeviceClick() called with: configType = [" + configType + "], datas = [" + datas + "]");
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            // For the single type the provider name of the first device decides between the
            // one-device path and the list path.
            if (datas.get(0).getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
                this.configModel.configDevice(datas.get(0));
            } else {
                this.configModel.configDevices(datas, configType);
            }
        } else if (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(configType) || BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType().equals(configType)) {
            // Both together types hand over the whole list, which the model packs into one JSON
            // array of data strings.
            this.configModel.configDevices(datas, configType);
        } else if (BleConfigType.CONFIG_TYPE_WIFI.getType().equals(configType)) {
            this.configModel.configDevice(datas.get(0));
        }
    }

    /**
     * Returns true for the three model codes it consumes and passes every other message to the
     * base presenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int id = msg.what;
        if (id == 1013) {
            // The model's resultSuccess wraps the new bean in a Result, so msg.obj is unwrapped
            // before the view receives the device.
            Result result = (Result) msg.obj;
            ScanDeviceBean scanDevice = (ScanDeviceBean) result.getObj();
            this.view.addScanDeviceBean(scanDevice);
        } else if (id != 1015) {
            if (id != 1018) {
                return super.handleMessage(msg);
            }
            // Code 1018 is sent only when a finished scan found nothing, so this dialog means an
            // empty result, not an error.
            showNoConnectDialog();
        } else {
            L.d("scan:Presenter", "MSG_SCAN_UPDATE");
            // Code 1015 comes from the model after a rename or a config request, and the list is
            // redrawn from the model's live device list.
            updateDeviceList();
        }
        return true;
    }

    /**
     * Confirming starts a fresh scan through the full permission checks, while cancelling closes
     * the screen.
     */
    private void showNoConnectDialog() {
        Activity activity = this.activity;
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), this.activity.getString(R.string.ty_mesh_ble_discover_noconnect), this.activity.getString(R.string.ty_mesh_ble_rescan), this.activity.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
            public void onConfirmClick() {
                BleScanPresenter.this.startScan();
            }

            @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
            public void onCancelClick() {
                BleScanPresenter.this.activity.finish();
            }
        });
    }

    /**
     * Passes the model's live list itself to the view, so the view and model share the same list
     * object.
     */
    public void updateDeviceList() {
        List<ScanDeviceBean> datas = this.configModel.getScanDevices();
        L.d("scan:Presenter", "MSG_SCAN_UPDATE");
        this.view.updateList(datas);
    }

    /**
     * The uuid is matched against stored device ids to flag them bound, and the list is redrawn
     * before the success dialog appears so the flag is already visible behind it.
     */
    public void onDeviceConfigured(final String panelId, String uuid, String deviceName) {
        this.configModel.markDeviceBound(uuid);
        this.view.updateList(this.configModel.getScanDevices());
        Activity activity = this.activity;
        // Confirming opens the new device's panel; cancelling only closes the dialog and leaves
        // the scan screen open.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.bluetooth_on_ok), String.format(this.activity.getString(R.string.bluetooth_on_ok_ex), deviceName), this.activity.getString(R.string.bluetooth_on_viewdevices), this.activity.getString(R.string.bluetooth_on_add), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
            public void onConfirmClick() {
                BleScanPresenter.this.openDevicePanel(panelId);
            }

            @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
            public void onCancelClick() {
            }
        });
    }

    /**
     * Each of the two dialog buttons finishes the activity, so a shown failure always ends the
     * screen.
     */
    public void showBluetoothFailure(String info) {
        if (!this.failureShown) {
            this.failureShown = true;
            Activity activity = this.activity;
            FamilyDialogUtils.showOkCancelDialog(activity, activity.getString(R.string.bluetooth_on_failure), String.format(this.activity.getString(R.string.bluetooth_on_failure_ex), info), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
                public void onConfirmClick() {
                    BleScanPresenter.this.activity.finish();
                }

                @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
                public void onCancelClick() {
                    BleScanPresenter.this.activity.finish();
                }
            });
        }
    }

    /**
     * The panel event is sent before the previous activity is closed, so the panel request is
     * already out when that activity closes.
     */
    private void openDevicePanel(String panelId) {
        EventSender.sendDevControlPanelOpenedEvent(panelId);
        EventSender.closeBeforeActivity();
    }

    /**
     * Without both Bluetooth permissions the method only shows a toast; with them, it continues
     * only when the view reports Bluetooth usable and fine location is granted, where 222 is the
     * permission request code.
     */
    public void startScan() {
        if (CheckPermissionUtils.hasPermission(this.activity, "android.permission.BLUETOOTH_ADMIN")
                && CheckPermissionUtils.hasPermission(this.activity, "android.permission.BLUETOOTH")) {
            // Clears the model's device list and the scanner's seen ids first, so a rescan reports
            // all nearby devices again.
            stopScan();
            if (this.view.checkAndOpenBle() && this.permissionChecker.checkPermission("android.permission.ACCESS_FINE_LOCATION", 222)) {
                LocationManager locationManager = (LocationManager) this.activity.getSystemService("location");
                // When a location manager exists but its gps provider is disabled, the user is
                // asked to enable it before any scan starts; a null manager skips this check.
                if (locationManager != null && !locationManager.isProviderEnabled("gps")) {
                    Activity activity = this.activity;
                    FamilyDialogUtils.showOkCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), this.activity.getString(R.string.bleconfig_open_gps_tip), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
                        public void onConfirmClick() {
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            // Request code 223 returns the settings result to the activity, which
                            // is expected to call startScan again.
                            BleScanPresenter.this.activity.startActivityForResult(intent, 223);
                        }

                        @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
                        public void onCancelClick() {
                            BleScanPresenter.this.activity.finish();
                        }
                    });
                } else {
                    // BleScanner ignores this request if it is already scanning, so repeated taps
                    // do not stack scans.
                    this.configModel.startScan(true);
                }
            }
            return;
        }
        ToastUtils.showToast(this.activity, "This version not support bluetooth");
    }

    /**
     * Reached from the receiver when the adapter turns off, and it offers the same rescan or close
     * choice as the empty-result dialog.
     */
    private void showBleNotOpenDialog() {
        Activity activity = this.activity;
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), this.activity.getString(R.string.bleconfig_ble_not_open), this.activity.getString(R.string.ty_mesh_ble_rescan), this.activity.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
            public void onConfirmClick() {
                BleScanPresenter.this.startScan();
            }

            @Override // com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
            public void onCancelClick() {
                BleScanPresenter.this.activity.finish();
            }
        });
    }

    /**
     * Order matters here: stopScan still needs the model, so it runs before the model is destroyed
     * and set to null, and no method that uses the model may run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity.unregisterReceiver(this.bluetoothStateReceiver);
        stopScan();
        TuyaSdk.getEventBus().unregister(this);
        IBLEConfigModel model = this.configModel;
        if (model != null) {
            ((BaseModel) model).onDestroy();
            this.configModel = null;
        }
    }

    /**
     * Clears the model's device list and seen ids, but does not stop the radio scan itself.
     */
    public void stopScan() {
        this.configModel.clearScanDevices();
    }

    /**
     * Any page-close event on the bus finishes this activity, whatever page sent it.
     */
    @Override
    public void onEvent(PageCloseEventModel param) {
        this.activity.finish();
    }
}
