/*
 * Builds the panel presenter for a MeshTarget from its mesh type: BlueMeshHelper supplies types 1
 * and 2, GroupPanelPresenter handles 3, and every other type gets a DevicePanelPresenter.
 */
package unnamed;

import android.app.Activity;

public class MeshPresenterFactory {

    public static BasePresenter2 create(MeshTarget target, Activity activity) {
        BasePresenter2 presenter;
        switch (target.getMeshType()) {
            case 1:
                presenter = BlueMeshHelper.getMeshPanelPresenter(activity, target.getDeviceId());
                break;
            case 3:
                presenter = new GroupPanelPresenter(activity, target.getGroupId(), target.getDeviceId());
                break;
            case 2:
                presenter = BlueMeshHelper.getMeshGroupPanelPresenter(activity, target.getDeviceId(), target.getGroupId());
                break;
            default:
                // The last argument is true when DeviceCache2 already holds a bean for the device.
                presenter = new DevicePanelPresenter(activity, target.getDeviceId(), DeviceCache2.getInstance().getDeviceBean(target.getDeviceId()) != null);
                break;
        }

        return presenter;
    }
}
