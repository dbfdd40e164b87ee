/*
 * A mutable holder with plain getters and setters and no checks. Each GroupDetailBean ties a
 * device id to one data point id, with a switch name and its own entry id. Unset numbers read 0
 * and unset references read null.
 */
package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A multi-control group as the app saves it: its name, id, type and the data points of its devices.
 */
public class GroupExprBean {
    private String groupName;
    /**
     * A long; it stays 0 until set.
     */
    private long id;
    private int groupType;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through here;
     * it is null until set.
     */
    private List<GroupDetailBean> groupDetailBeans;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<GroupDetailBean> getGroupDetailBeans() {
        return groupDetailBeans;
    }

    public void setGroupDetailBeans(List<GroupDetailBean> groupDetailBeans) {
        this.groupDetailBeans = groupDetailBeans;
    }

    /** One device's data point in the group. */
    public static class GroupDetailBean {
        /**
         * Together with dpId, this names which switch of which device belongs to the group.
         */
        private String devId;
        private int dpId;
        private String switchName;
        /**
         * This entry's own id, separate from the group's id.
         */
        private long id;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public String getSwitchName() {
            return switchName;
        }

        public void setSwitchName(String switchName) {
            this.switchName = switchName;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
