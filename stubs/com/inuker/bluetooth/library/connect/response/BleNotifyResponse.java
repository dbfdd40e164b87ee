// Stand-in for the inuker Bluetooth library's BleNotifyResponse: written from its callers in this app.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    /** Code 0: the notification is on. */
    void onResponse(int code);
}
