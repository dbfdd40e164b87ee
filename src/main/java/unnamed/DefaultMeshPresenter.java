package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launch options of a group's panel: the group's id, when the panel has one.
 */
public class DefaultMeshPresenter extends TyRctMeshPresenter {

    public DefaultMeshPresenter(Activity activity, String devId) {
        super(activity);
    }

    @Override
    public Bundle buildLaunchOptions() {
        Bundle options = new Bundle();
        // -1 means there is no group; the options are then an empty bundle.
        long groupId = PanelDeviceInfo.getGroupId(activity);
        if (groupId != -1) {
            options.putLong("groupId", groupId);
        }
        return options;
    }
}
