package com.tuyasmart.stencil.bean;

/**
 * How a device's data point is to be entered in the app (its input type and style).
 */
public class SchemaExt implements java.io.Serializable {
    /**
     * Serializable with no serialVersionUID, so a field change breaks reading older serialized
     * forms.
     */
    private String id;
    /**
     * Input type and style are plain strings; nothing here checks their values.
     */
    private String inputType;
    private String inputStyle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }
}
