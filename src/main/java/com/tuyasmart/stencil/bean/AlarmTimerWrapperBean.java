/*
 * A Serializable holder for one timer edit, with plain getters and setters. It does not check that
 * mode is 0 or 1, or that a device id and a group id are not both set.
 */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * A timer being set: new (mode 0) or changed (mode 1), of a device (gwId, devId) or group (groupId), with the data
 * points it may set.
 */
public class AlarmTimerWrapperBean implements java.io.Serializable {
    private int mode;
    /**
     * AlarmTimerBean comes from the device library, and it must be Serializable for this object to
     * serialize.
     */
    private AlarmTimerBean alarmTimerBean;
    private String gwId;
    private String devId;
    /**
     * A primitive long, so a group that was never set reads as 0 and never as null.
     */
    private long groupId;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so changes
     * made through either show up in this bean.
     */
    private List<AlarmDpBean> alarmDpBeanList;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }
}
