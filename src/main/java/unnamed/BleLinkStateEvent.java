package unnamed;

/**
 * A paired BLE device's link came up or went down.
 */
public class BleLinkStateEvent {
    private final String devId;
    private final boolean online;

    /**
     * online is true when the link came up and false when it went down.
     */
    public BleLinkStateEvent(String devId, boolean online) {
        this.devId = devId;
        this.online = online;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isOnline() {
        return online;
    }
}
