package unnamed;

/**
 * The sounds the app plays: the doorbell's ring.
 */
public enum MediaType {
    /**
     * The only type; it names the ring MediaHelper.startMedia plays.
     */
    DOORBELL
}
