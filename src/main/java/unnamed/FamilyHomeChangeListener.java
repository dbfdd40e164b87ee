/*
 * Base adapter for home-change callbacks. Home info changes, server connection and shared device
 * and group lists are ignored, and home additions and removals are only logged with their home id.
 * Subclasses override just the callbacks they need.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public abstract class FamilyHomeChangeListener implements ITuyaHomeChangeListener {
    public static final String TAG = "bhw";

    @Override
    public void onHomeInfoChanged(long homeId) {

    }

    @Override
    public void onHomeAdded(long homeId) {
        L.i(TAG, "onHomeRemoved onHomeAdded homeId=" + homeId);
    }

    @Override
    public void onHomeRemoved(long homeId) {
        L.i(TAG, "onHomeRemoved homeId=" + homeId);
    }

    @Override
    public void onServerConnectSuccess() {

    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> sharedGroupList) {

    }
}
