/*
 * Supplies the SIG-mesh variants of BaseMeshGroupPresenter's hooks: the operator, device and group
 * instances, group naming, and the category filter.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

public class SigMeshGroupListPresenter extends BaseMeshGroupPresenter {

    public SigMeshGroupListPresenter(MeshGroupListActivity context, IMeshGroupDeviceListView view) {
        super(context, view);
    }

    @Override
    protected void initOperator() {
        operator = new MeshGroupOperator(context);
    }

    @Override
    protected ITuyaBlueMeshDevice createMeshDevice(String deviceId) {
        // Ignores deviceId and builds the device instance from meshId.
        return TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
    }

    @Override
    protected ITuyaGroup createMeshGroup(long groupId) {
        // Ignores groupId and uses the meshGroupId field.
        return TuyaHomeSdk.newSigMeshGroupInstance(meshGroupId);
    }

    @Override
    protected String getGroupName(String bin) {
        // Parses bin as hex and subtracts 0xc000, so "C003" gives 3 and the flag text plus "3". A
        // result of zero or below gives the flag text alone.
        int id = Integer.parseInt(bin, 16) - 0xc000;
        if (id > 0) {
            return context.getString(R.string.group_item_flag) + id;
        }
        return context.getString(R.string.group_item_flag);
    }

    @Override
    protected boolean isSameCategory(DeviceBean deviceBean) {
        return TextUtils.equals(DpFilterUtils.filterCategory(deviceBean.getCategory()), category);
    }
}
