/*
 * Drives a mesh-scan screen. It tracks Bluetooth and GPS readiness, starts MeshScanner, and turns
 * the scanner's handler messages into view states. A receiver registered in the constructor reacts
 * to adapter state changes: when Bluetooth turns on it re-runs ensureBluetoothReady, which checks
 * permissions, the adapter state, location permission and GPS before it scans. Scan results are
 * then passed to the add-device screen.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

public class MeshViewPresenter extends BasePresenter {

    private IMeshView view;

    private CheckPermissionUtils permissionChecker;

    private Context context;

    private MeshScanner scanner;

    /**
     * Registered in the constructor and unregistered in onDestroy. Turning the adapter off moves
     * the view to "bluetooth_closed"; turning it on retries the readiness chain, which lets a scan
     * start after the enable request.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra defaults to 0, which matches neither case, so it is ignored.
                    int state = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            0);
                    L.d("MeshViewPresenter mira", "bluetooth state change:" + state);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            view.updateView("bluetooth_closed");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            ensureBluetoothReady();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * The context must be an Activity, because it is cast for the permission checker and for the
     * GPS dialog.
     */
    public MeshViewPresenter(Context context, IMeshView view) {
        super(context);
        this.context = context;
        this.view = view;
        scanner = new MeshScanner(context, mHandler);
        permissionChecker = new CheckPermissionUtils((Activity) context);
        registerBluetoothReceiver();
    }

    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(bluetoothStateReceiver, filter);
    }

    /**
     * The scanner was built with mHandler, so its results arrive here: 21 means nothing was found,
     * 16 carries a Result whose object is the found-device list, 18 reports an add failure, and 17
     * starts another scan.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.d("MeshViewPresenter mira", "msg what:" + msg.what);
        switch (msg.what) {
            case 21:
                view.updateView("mesh_scan_not_found");
                break;
            case 16:
                L.d("MeshViewPresenter mira", "showFoundDeviceDialog");
                view.showFoundDeviceDialog((ArrayList<SearchDeviceBean>) ((Result) msg.obj).getObj());
                view.updateView("mesh_scanned");
                break;
            case 18:
                view.toastMessage(context.getString(R.string.ty_mesh_ble_add_failure));
                break;
            case 17:
                startScan();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Scanner state 1 goes on to the readiness chain only when GPS is on. State 2 and GPS being
     * off both show "bluetooth_closed", and -1 shows "bluetooth_not".
     */
    public void checkBluetoothState() {
        switch (scanner.getBluetoothState()) {
            case 1:
                if (isGpsEnabled()) {
                    ensureBluetoothReady();
                } else {
                    view.updateView("bluetooth_closed");
                }
                break;
            case 2:
                view.updateView("bluetooth_closed");
                break;
            case -1:
                view.updateView("bluetooth_not");
                break;
        }
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns true only when a scan was started. Every other path returns false after a toast, an
     * enable request or a GPS prompt.
     */
    public boolean ensureBluetoothReady() {
        if (!CheckPermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN)
                || !CheckPermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH)) {
            ToastUtils.showToast(context, "This version not support bluetooth");
            return false;
        }
        // Asks the system to enable Bluetooth and returns false; the receiver's STATE_ON branch
        // calls this method again afterwards.
        if (scanner.getBluetoothState() == 2) {
            L.d("MeshViewPresenter mira", "openBluetooth");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableBtIntent);
        } else {
            L.d("MeshViewPresenter mira", "check location permission");
            // Both location permissions are checked with request code 222 before the GPS check.
            if (permissionChecker.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 222)
                    && permissionChecker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
                L.d("MeshViewPresenter mira", "check location gps");
                LocationManager locationManager = (LocationManager)
                        context.getSystemService(context.LOCATION_SERVICE);
                boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!isGPS) {
                    // The confirm button opens the location settings for result with request code
                    // 223; cancel does nothing.
                    FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title)
                            , "Please Open GPS"
                            , context.getString(R.string.ty_confirm)
                            , context.getString(R.string.ty_cancel)
                            , new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    ((Activity) context).startActivityForResult(intent, 223);
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                    return false;
                }
                startScan();
                return true;
            }
        }
        return false;
    }

    public void startScan() {
        L.d("MeshViewPresenter mira", "mModel.doScan()");
        view.updateView("mesh_scanning");
        scanner.scan();
    }

    /**
     * The receiver is unregistered here, matching its registration in the constructor, and the
     * scanner is released after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context != null && bluetoothStateReceiver != null) {
            context.unregisterReceiver(bluetoothStateReceiver);
        }
        scanner.onDestroy();
    }

    /**
     * Uses each scanned device's vendor id as uppercase hex; for example 0x1008 becomes "1008".
     * The first device ending in "08" is opened alone with mode 2 and any devices collected before
     * it are discarded. If none matches, every scanned device is passed with mode 1.
     */
    public void openAddDeviceScreen() {
        ArrayList<SearchDeviceBean> searchDevices =  new ArrayList<>();
        for (SearchDeviceBean device : scanner.getScanResults()) {
            String vendorId = Integer.toHexString(device.getVendorId()).toUpperCase();
            L.e("MeshViewPresenter mira", "bean.getVendorId():" + vendorId);
            if (vendorId.endsWith("08")) {
                searchDevices.clear();
                searchDevices.add(device);
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, searchDevices, 2, 2, "");
                return;
            }
            searchDevices.add(device);
        }
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, searchDevices, 1, 2, "");
    }

    public void openBleScanPage() {
        UrlRouter.open(context, "bleScan");
    }
}
