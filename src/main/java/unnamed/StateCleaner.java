package unnamed;

/**
 * The Bluetooth devices' connection state for the home list (TuyaBleManager's part the list uses). This app keeps
 * no Bluetooth connections: nothing is connected and there is nothing to scan for.
 */
public class StateCleaner {

    /** Connect to these Bluetooth devices (a JSON array of device ids). */
    public void save(String idJson) {
    }

    /** The device's connection state; 12 = connected. */
    public int getDeviceState(String devId) {
        // Always 0 and never 12, so every device reads as not connected.
        return 0;
    }

    /** Stop scanning for the devices. */
    public void clear() {
    }
}
