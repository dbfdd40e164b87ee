// Stand-in for the Tuya BLE SDK's IConnectController: written from its callers in this app.
package com.tuya.smart.bluetooth.connect;

import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;

/** One device's link: pairing, connection state, dps, factory reset, firmware upgrade and the offline data channel. */
public interface IConnectController {
    void a(OnBleConfigListener listener);

    void a(OnBleNotifyListener listener);

    void b(OnBleNotifyListener listener);

    /** The device to connect: mac, protocol version, login key, devId, uuid, product, name. */
    void a(String address, int version, String loginKey, String devId, String uuid, String productId, String devName);

    /** The devId. */
    String a();

    /** The protocol version. */
    int b();

    /** Connects (and pairs). */
    void c();

    /** Connected. */
    boolean d();

    /** Connecting. */
    boolean e();

    /** The last dp report. */
    BLEDpResponseBean h();

    int a(BleRssiListener listener);

    void i();

    void publishDps(String devId, String dps, IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void startUpgrade(String filePath, String version, OnBleUpgradeListener listener);

    void setDataChannelListener(DataChannelListener listener);

    void releaseDataChannel();
}
