/*
 * The GATT UUIDs of a Tuya BLE device, all on the Bluetooth base UUID. One service carries the
 * write, notify and optional characteristics; a second service carries the offline data channel's
 * write and notify characteristics.
 */
package unnamed;

import java.util.UUID;

/**
 * The Tuya BLE device's GATT services and characteristics.
 */
public class BleUuids {
    public static final UUID WRITE_SERVICE_UUID = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTER_UUID = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    /**
     * Notifications arrive on the same service that takes the writes.
     */
    public static final UUID NOTIFY_SERVICE_UUID = WRITE_SERVICE_UUID;
    public static final UUID NOTIFY_CHARACTER_UUID = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    public static final UUID OPTIONAL_CHARACTER_UUID = UUID.fromString("00002b12-0000-1000-8000-00805f9b34fb");
    /** The offline data channel. */
    public static final UUID CHANNEL_SERVICE_UUID = UUID.fromString("00001920-0000-1000-8000-00805f9b34fb");
    public static final UUID CHANNEL_WRITE_UUID = UUID.fromString("00002b21-0000-1000-8000-00805f9b34fb");
    /**
     * The secondary notifications share the offline data channel's service.
     */
    public static final UUID SECONDARY_NOTIFY_SERVICE_UUID = CHANNEL_SERVICE_UUID;
    public static final UUID SECONDARY_NOTIFY_CHARACTER_UUID = UUID.fromString("00002b20-0000-1000-8000-00805f9b34fb");
}
