/*
 * Carries a mesh device's display data between pages as a Parcelable; only the name can change
 * after creation, for renaming.
 */
package com.tuya.smart.bluemesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mesh device as the pairing pages show it: name, device id, icon and node address.
 */
public class MeshUiBean implements Parcelable {
    private String deviceName;
    private String deviceId;
    private String iconUrl;
    private String nodeId;

    public MeshUiBean(String deviceName, String deviceId, String iconUrl, String nodeId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.iconUrl = iconUrl;
        this.nodeId = nodeId;
    }

    protected MeshUiBean(Parcel in) {
        // Java evaluates arguments left to right, so the four reads follow the write order in
        // writeToParcel: name, id, icon, node.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNodeId() {
        return nodeId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay matched with the Parcel constructor; swapping two writes would swap
        // those fields on the reading side.
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeString(iconUrl);
        dest.writeString(nodeId);
    }

    /**
     * Android rebuilds the bean from a Parcel through this field.
     */
    public static final Creator<MeshUiBean> CREATOR = new Creator<MeshUiBean>() {
        @Override
        public MeshUiBean createFromParcel(Parcel in) {
            return new MeshUiBean(in);
        }

        @Override
        public MeshUiBean[] newArray(int size) {
            return new MeshUiBean[size];
        }
    };
}
