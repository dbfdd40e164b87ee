package com.tuya.smart.ble.api;

/**
 * The offline data channel's upload result.
 */
public interface DataChannelListener {
    void onSuccess(String msg);

    void onFail(int code, String msg);
}
