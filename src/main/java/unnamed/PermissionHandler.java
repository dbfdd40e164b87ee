package unnamed;

import android.app.Activity;

/**
 * A panel's bundle is read from the app's own files: no permission is asked; the chain goes on.
 */
public class PermissionHandler extends DeviceHandler<Object> {

    /**
     * The activity is not kept, and no permission is ever requested.
     */
    public PermissionHandler(Activity activity) {
    }

    @Override
    int check(Object device) {
        return 2;
    }

    @Override
    void reset() {
    }
}
