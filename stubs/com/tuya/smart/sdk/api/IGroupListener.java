// Stand-in for the Tuya SDK's IGroupListener (what a group reports): written from its implementers in this app.
package com.tuya.smart.sdk.api;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
