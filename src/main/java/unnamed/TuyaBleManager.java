/*
 * Gives callers a single enum-constant entry point, INSTANCE, that forwards BLE operations to the
 * BleConnectManager singleton and returns its results unchanged. The only state it keeps itself is
 * the home id stored by configTuyaBleDevice.
 */
package unnamed;

import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;

public enum TuyaBleManager {
    INSTANCE;

    /**
     * Stays -1 until configTuyaBleDevice stores a home id; only getHomeId reads it.
     */
    private long homeId = -1;

    public long getHomeId() {
        return homeId;
    }

    /**
     * The home id is stored before connecting, so getHomeId already returns it while connectByUuid
     * runs.
     */
    public void configTuyaBleDevice(long homeId, String uuid) {
        this.homeId = homeId;
        BleConnectManager.getInstance().connectByUuid(uuid);
    }

    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback callback) {
        return BleConnectManager.getInstance().publishDps(virtualDevId, dps, uuid, callback);
    }

    /**
     * bindId arrives as the manager's devId argument, which is used as the controller map key.
     */
    public boolean resetFactory(String bindId, IResultCallback callback) {
        return BleConnectManager.getInstance().resetFactory(bindId, callback);
    }

    public int requestRssi(String devId, BleRssiListener l) {
        return BleConnectManager.getInstance().requestRssi(devId, l);
    }

    public int getBleDeviceStatus(String devId) {
        return BleConnectManager.getInstance().getDeviceStatus(devId);
    }

    public void sendDataChannelCommand(String devId, String command, DataChannelListener l) {
        BleConnectManager.getInstance().sendDataChannelCommand(devId, command, l);
    }

    public boolean deviceFirmwareUpgrade(String devId, String jsonNewestInfo, String protocol, OnBleUpgradeListener l) {
        return BleConnectManager.getInstance().deviceFirmwareUpgrade(devId, jsonNewestInfo, protocol, l);
    }


    public String getAllDpsStatus(String devId){
        return BleConnectManager.getInstance().getAllDpsStatus(devId);
    }

    public boolean registerOnBLENotifyListener(String devId, OnBleNotifyListener listener){
        return BleConnectManager.getInstance().registerOnBLENotifyListener(devId, listener);
    }

    public void unregisterBLENotifyListener(String devId, OnBleNotifyListener listener){
        BleConnectManager.getInstance().unregisterBLENotifyListener(devId, listener);
    }


    /**
     * Clears the manager's waiting targets; queued tasks are left alone.
     */
    public void notifyNoneForScan(){
        BleConnectManager.getInstance().notifyNoneForScan();
    }

    /**
     * idJson must be a JSON array of device id strings; each id found in the home data becomes a
     * scan target.
     */
    public void addConnectTask(String idJson) {
        BleConnectManager.getInstance().addConnectTask2(idJson);
    }
}
