// Stand-in for the Tuya SDK's BlueMeshBean (a home's Bluetooth mesh network): written from its callers in this app.
package com.tuya.smart.sdk.bean;

public class BlueMeshBean implements java.io.Serializable {
    private String meshId;
    private String code;
    private String name;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    /** The mesh's network name, which devices learn when they join. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
