/*
 * Bundles the SDK's SceneTask, its display bean and an int id, so that a list can hold all three
 * together.
 */
package com.tuyasmart.stencil.bean;

/**
 * A scene action with its position and how it shows.
 */
public class SceneDeviceTaskWapperBean implements java.io.Serializable {
    /**
     * tempId is a primitive int, so it reads 0 until set.
     */
    private int tempId;
    private com.tuya.smart.home.sdk.bean.scene.SceneTask task;
    private SceneDeviceTaskBean deviceTaskBean;

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public com.tuya.smart.home.sdk.bean.scene.SceneTask getTask() {
        return task;
    }

    /**
     * Stores the given task by reference, so a later change to that task shows through getTask.
     */
    public void setTask(com.tuya.smart.home.sdk.bean.scene.SceneTask task) {
        this.task = task;
    }

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }
}
