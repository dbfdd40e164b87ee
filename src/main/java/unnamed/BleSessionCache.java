package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * The offline data channel's session of a device: its ids, and the dps not yet uploaded (kept across restarts).
 */
public class BleSessionCache {
    private String devId;
    private String uuid;
    private String cachedDps;

    /**
     * Call before restore or cacheDps, since both need the uuid to reach the stored dps.
     */
    public void setDevice(String devId, String uuid) {
        this.devId = devId;
        this.uuid = uuid;
    }

    public String getDevId() {
        return devId;
    }

    /** Reads back the dps a failed upload kept. */
    public void restore() {
        // Without a uuid there is nothing to read, and the cached dps become null.
        cachedDps = uuid == null ? null : PreferencesUtil.getString("ble_channel_dps_" + uuid);
    }

    public void cacheDps(String dps) {
        // Kept in memory even without a uuid, but persisted only under "ble_channel_dps_" plus the
        // uuid.
        cachedDps = dps;
        if (uuid != null) {
            PreferencesUtil.set("ble_channel_dps_" + uuid, dps);
        }
    }

    public String getCachedDps() {
        return cachedDps;
    }
}
