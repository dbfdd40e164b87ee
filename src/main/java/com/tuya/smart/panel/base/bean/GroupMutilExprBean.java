/*
 * Holds a multi-control group as read back, with public fields and getters but no setters, so
 * whatever fills it writes the fields directly. Getters return the fields as they are: null for
 * unset references, 0 or false for unset primitives.
 */
package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A multi-control group as the cloud keeps it.
 */
public class GroupMutilExprBean {
    public long id;
    public boolean enabled;
    public String groupName;
    /**
     * Null when never filled; one entry per device data point in the group.
     */
    public List<GroupDetailBean> groupDetail;

    public long getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<GroupDetailBean> getGroupDetail() {
        return groupDetail;
    }

    /**
     * One device data point in the group, with the entry's id and the data point's name.
     */
    public static class GroupDetailBean {
        public long id;
        public String devId;
        public int dpId;
        public String dpName;

        public long getId() {
            return id;
        }

        public String getDevId() {
            return devId;
        }

        public int getDpId() {
            return dpId;
        }

        public String getDpName() {
            return dpName;
        }
    }
}
