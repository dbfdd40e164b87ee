package com.tuyasmart.stencil.event.type;

/**
 * Open a group's panel from the home page.
 */
public class GroupDeviceJumpEventModel {
    private final long groupId;

    /**
     * A primitive long: passing a null Long throws NullPointerException on unboxing.
     */
    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
