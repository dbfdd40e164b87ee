/*
 * A lazily created singleton answers questions about the phone's hardware by asking the package
 * manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the phone can do for the app's features.
 */
public class DeviceCapabilities {
    private static DeviceCapabilities instance;
    private final Context context;

    private DeviceCapabilities(Context context) {
        // Keeping the application context means the singleton does not hold an activity; only the
        // first caller's context is ever used.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads calling first cannot create two instances.
     */
    public static synchronized DeviceCapabilities getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCapabilities(context);
        }
        return instance;
    }

    /** Speech needs a microphone. */
    public boolean isSupportSpeech() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }
}
