// Stand-in for the Tuya SDK's CloudZigbeeGroupCreateBean (a Zigbee group the cloud made): written from its callers in this app.
package com.tuya.smart.sdk.bean;

public class CloudZigbeeGroupCreateBean {
    private long groupId;
    private String localId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /** The group's id in its gateway's network. */
    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
