package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Turns the other push channels (Umeng, XG) on and off; this build carries neither, so it only logs.
 */
public class PushChannelSwitcher {

    /**
     * Only logs a warning; no Umeng channel is registered.
     */
    public static void registerUmeng() {
        L.w("PushChannelSwitcher", "Umeng push is not part of this build");
    }

    /**
     * Only logs a warning; no XG channel is registered.
     */
    public static void registerXg() {
        L.w("PushChannelSwitcher", "XG push is not part of this build");
    }

    /**
     * Logs the same warning as registering, so registering and unregistering behave alike.
     */
    public static void unregisterUmeng() {
        L.w("PushChannelSwitcher", "Umeng push is not part of this build");
    }

    public static void unregisterXg() {
        L.w("PushChannelSwitcher", "XG push is not part of this build");
    }
}
