// Stand-in for the Tuya mesh SDK's cloud mesh group (newBlueMeshGroupInstance / newSigMeshGroupInstance): written from
// its callers in this app. The cloud group keeps its mesh and group address (localId); the nodes join or leave that
// address over the mesh as a local group's do, its data points go to the nodes by multicast, and its name and devices
// are kept in the cloud as a group's.
package com.tuya.smart.android.blemesh;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

public class TuyaBlueMeshGroup extends TuyaBlueMeshLocalGroup implements ITuyaGroup {
    private final String meshId;
    private final ITuyaGroup cloudGroup;

    public TuyaBlueMeshGroup(long groupId) {
        this(TuyaHomeSdk.getDataInstance().getGroupBean(groupId), groupId);
    }

    private TuyaBlueMeshGroup(GroupBean group, long groupId) {
        super(group == null ? null : group.getLocalId(), group == null ? null : group.getMeshId(), null);
        this.meshId = group == null ? null : group.getMeshId();
        this.cloudGroup = TuyaHomeSdk.newGroupInstance(groupId);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        TuyaHomeSdk.newBlueMeshDeviceInstance(meshId).multicastDps(getLocalGroupId(), null, dps, callback);
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        cloudGroup.renameGroup(name, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        cloudGroup.dismissGroup(callback);
    }

    @Override
    public void updateDeviceList(java.util.List<String> devIds, IResultCallback callback) {
        cloudGroup.updateDeviceList(devIds, callback);
    }
}
