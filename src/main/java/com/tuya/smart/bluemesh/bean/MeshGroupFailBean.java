package com.tuya.smart.bluemesh.bean;

/**
 * A device a local group change did not reach, with why.
 */
public class MeshGroupFailBean {
    /**
     * The failure list shows only name; error is kept with it.
     */
    private final String name;
    private final String error;

    public MeshGroupFailBean(String name, String error) {
        this.name = name;
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public String getError() {
        return error;
    }
}
