/*
 * Describes the device or group a panel opens for, built through Builder. It also sorts the target
 * into a mesh type that the presenter factories switch on.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class MeshTarget {
    private String deviceId;
    private long groupId;
    private boolean online;
    private boolean editable;
    /**
     * Null until getMeshType first runs; after that the value is fixed for this object, even if
     * the SDK's device or group data changes.
     */
    private Integer cachedMeshType;

    private MeshTarget(String deviceId, long groupId, boolean online, boolean editable) {
        this.deviceId = deviceId;
        this.groupId = groupId;
        this.online = online;
        this.editable = editable;
    }

    public int getMeshType() {
        if (cachedMeshType == null) {
            int meshType = 0;
            // A positive groupId takes the group path and the builder's default of -1 takes the
            // device path; a group is 2 when it has a mesh id and type 1, otherwise 3.
            if (groupId > 0) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null
                        && !TextUtils.isEmpty(groupBean.getMeshId())
                        && groupBean.getType() == 1) {
                    // ble mesh group
                    meshType = 2;
                } else {
                    // other group
                    meshType = 3;
                }
            } else {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                // A device missing from the data instance counts as type 4.
                if (deviceBean != null && deviceBean.isBleMesh()) {
                    // ble mesh device
                    meshType = 1;
                } else {
                    // normal device
                    meshType = 4;
                }
            }
            cachedMeshType = meshType;
        }
        return cachedMeshType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isEditable() {
        return editable;
    }

    public static class Builder {
        String deviceId;
        /**
         * -1 makes a target built without setGroupId resolve as a device.
         */
        long groupId = -1;
        boolean online;
        boolean editable;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setOnline(boolean online) {
            this.online = online;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public MeshTarget build() {
            return new MeshTarget(deviceId, groupId, online, editable);
        }
    }
}
