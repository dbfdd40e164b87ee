package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * The cloud's multi-control view of a switch device: the multi-control groups and parent rules holding its data
 * points, and its data points.
 */
public class MenuSwitchDetailBean {
    /**
     * The groups and rules list only this device's data points, each by dpId and dpName.
     */
    public List<McGroupsBean> mcGroups;
    public List<ParentRulesBean> parentRules;
    public List<DatapointsBean> datapoints;

    public List<McGroupsBean> getMcGroups() {
        return mcGroups;
    }

    public List<ParentRulesBean> getParentRules() {
        return parentRules;
    }

    public List<DatapointsBean> getDatapoints() {
        return datapoints;
    }

    /** A multi-control group and the device's data points in it. */
    public static class McGroupsBean {
        public String groupName;
        public List<GroupDetailBean> groupDetail;

        public String getGroupName() {
            return groupName;
        }

        public List<GroupDetailBean> getGroupDetail() {
            return groupDetail;
        }
    }

    /**
     * One of the device's data points within a group.
     */
    public static class GroupDetailBean {
        public int dpId;
        public String dpName;

        public int getDpId() {
            return dpId;
        }

        public String getDpName() {
            return dpName;
        }
    }

    /** A rule that controls the device's data points. */
    public static class ParentRulesBean {
        public String name;
        public List<DpListBean> dpList;

        public String getName() {
            return name;
        }

        public List<DpListBean> getDpList() {
            return dpList;
        }
    }

    /**
     * One of the device's data points that a rule controls.
     */
    public static class DpListBean {
        public int dpId;
        public String dpName;

        public int getDpId() {
            return dpId;
        }

        public String getDpName() {
            return dpName;
        }
    }

    /**
     * One of the device's data points: its id, its code and its display name.
     */
    public static class DatapointsBean {
        public int dpId;
        public String code;
        public String name;

        public int getDpId() {
            return dpId;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
