package unnamed;

/**
 * Which other push channels (Umeng, XG) may take over when Vivo push fails. This build carries neither of them.
 */
public class DowngradeConfig {

    /**
     * All four methods return the constant false, so no other channel ever takes over from Vivo
     * push.
     */
    public static boolean isUmengEnabled() {
        return false;
    }

    public static boolean isXgEnabled() {
        return false;
    }

    public static boolean isUmengRegistered() {
        return false;
    }

    public static boolean isXgRegistered() {
        return false;
    }
}
