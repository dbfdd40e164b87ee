package com.tuya.smart.bluemesh.bean;

/**
 * A found mesh device on the mesh dialog page: its name, its scan data (SearchDeviceBean JSON), its adding state
 * (MeshNewAddDeviceAdapter.ADD_DEVICE_*) and, once added, its device id.
 */
public class MeshAddDeviceBean {
    private final String name;
    private final String data;
    /**
     * Starts at 0, ADD_DEVICE_WAIT.
     */
    private int status;
    /**
     * Null until setDevId is called.
     */
    private String devId;

    public MeshAddDeviceBean(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
