package unnamed;

/**
 * A device was removed (type 1) or its information changed (type 2).
 */
public class DeviceStatusEvent {
    private final String devId;
    /**
     * 1 means removed and 2 means information changed. No other values are defined.
     */
    private final int type;

    public DeviceStatusEvent(String devId, int type) {
        this.devId = devId;
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }
}
