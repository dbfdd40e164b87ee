package com.tuya.smart.scene.base.bean;

/**
 * The extra property of a light action: its colour data and function code.
 */
public class ExtraPropertyBean implements java.io.Serializable {
    /**
     * rgba and functionCode are stored as given and are null until set. Neither is checked.
     */
    private String rgba;
    private String functionCode;

    public String getRgba() {
        return rgba;
    }

    public void setRgba(String rgba) {
        this.rgba = rgba;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}
