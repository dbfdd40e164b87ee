// Stand-in for the inuker Bluetooth library's BleConnectStatusListener: written from its callers in this app.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    /** 16 connected, 32 disconnected. */
    public abstract void onConnectStatusChanged(String mac, int status);
}
