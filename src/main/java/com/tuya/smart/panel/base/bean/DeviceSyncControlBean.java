package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A device's synchronous control: the home's sync groups (the device's own one marked) and the devices it may start a
 * new group with; the one the user picks is marked "current".
 */
public class DeviceSyncControlBean implements Cloneable {
    private List<GroupInfo> mcGroups;
    private List<DeviceInfo> deviceList;

    public List<GroupInfo> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<GroupInfo> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }

    /** A copy with copies of its groups and devices. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields by reference. Both lists are replaced below, so changing the
        // copy's lists or items leaves the original as it was.
        DeviceSyncControlBean copy = (DeviceSyncControlBean) super.clone();
        copy.mcGroups = new java.util.ArrayList<>();
        // Both lists must be set before cloning. A null one makes these loops throw.
        for (GroupInfo group : mcGroups) {
            copy.mcGroups.add((GroupInfo) group.clone());
        }
        copy.deviceList = new java.util.ArrayList<>();
        for (DeviceInfo device : deviceList) {
            copy.deviceList.add((DeviceInfo) device.clone());
        }
        return copy;
    }

    /** A sync group: its id, its devices' names, whether the device is in it. */
    public static class GroupInfo implements Cloneable {
        private long id;
        private String name;
        /**
         * The sync page checks a row by currentDev alone; currentGroup is kept apart from it.
         */
        private boolean currentGroup;
        private boolean currentDev;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCurrentGroup() {
            return currentGroup;
        }

        public void setCurrentGroup(boolean currentGroup) {
            this.currentGroup = currentGroup;
        }

        public boolean isCurrentDev() {
            return currentDev;
        }

        public void setCurrentDev(boolean currentDev) {
            this.currentDev = currentDev;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // A field-by-field copy is enough here, as the fields are primitives and Strings.
            return super.clone();
        }
    }

    /** A device the device may start a sync group with. */
    public static class DeviceInfo implements Cloneable {
        private String devId;
        private String name;
        private boolean currentDev;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCurrentDev() {
            return currentDev;
        }

        public void setCurrentDev(boolean currentDev) {
            this.currentDev = currentDev;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // As in GroupInfo, the fields are primitives and Strings, so a field-by-field copy
            // suffices.
            return super.clone();
        }
    }
}
