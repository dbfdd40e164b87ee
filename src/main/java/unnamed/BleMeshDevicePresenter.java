/*
 * A mesh panel presenter for one device: each call builds new launch options that carry only the
 * device id, under the key "devId".
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launch options of a device's panel: its id.
 */
public class BleMeshDevicePresenter extends TyRctMeshPresenter {
    private final String devId;

    public BleMeshDevicePresenter(Activity activity, String devId) {
        super(activity);
        this.devId = devId;
    }

    @Override
    public Bundle buildLaunchOptions() {
        Bundle options = new Bundle();
        options.putString("devId", devId);
        return options;
    }
}
