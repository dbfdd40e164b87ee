/*
 * Handles the BLE step of the chain. If BLE is unsupported, Bluetooth is off or coarse location
 * permission is missing, it shows a toast and ends the chain with 4. Otherwise it lets the next
 * handler run, and it may first queue the device for a scan-and-connect task.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceHandler extends DeviceHandler<DeviceBean> {

    private Activity activity;
    private BleServiceHelper bleHelper;
    private CheckPermissionUtils permissionChecker;

    public BleDeviceHandler(Activity activity) {
        this.activity = activity;
        bleHelper = new BleServiceHelper();
        permissionChecker = new CheckPermissionUtils(activity);
    }

    @Override
    int check(DeviceBean device) {
        if (!BluetoothUtils.isBluetoothLeSupported(activity)) {
            ToastUtils.showToast(activity, "app not support BLE device.");
        } else if (!BluetoothUtils.isBluetoothEnabled()) {
            ToastUtils.showToast(activity, R.string.bluetooth_off_ex);
        } else if (!permissionChecker.checkPermission("android.permission.ACCESS_COARSE_LOCATION", 222)) {
            ToastUtils.showToast(activity, R.string.ty_add_device_nopositioning);
        } else {
            // The status only decides whether a scan task is queued. The result is 2 for every
            // status, so the chain always continues from here.
            int status = bleHelper.queryOnlineStatus(device.getDevId());
            if (status == 10) {
                //状态为10时主动加入扫描连接任务
                List<String> games = new ArrayList<>();
                games.add(device.getDevId());
                // The id is sent as a one-element JSON array, for example ["abc"] for device id
                // abc.
                String deviceList = JSONArray.toJSONString(games);
                bleHelper.addScanTask(deviceList);
            }
            return 2;
        }
        return 4;
    }

    @Override
    void reset() {

    }

}
