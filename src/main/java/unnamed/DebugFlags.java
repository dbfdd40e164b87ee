package unnamed;

/**
 * The app's debug flag: on in debug builds only.
 */
public class DebugFlags {
    /**
     * Public and mutable: false until code sets it.
     */
    public static boolean isDebug = false;
}
