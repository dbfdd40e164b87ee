// Stand-in for the Tuya BLE SDK's IWriter: written from its callers in this app.
package com.tuya.smart.bluetooth.sender;

import java.util.UUID;

/** Writes a frame to the device: a with a response, b without. */
public interface IWriter {
    boolean a(UUID service, UUID character, byte[] value);

    boolean b(UUID service, UUID character, byte[] value);
}
