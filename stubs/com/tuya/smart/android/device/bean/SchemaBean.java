// Stand-in for the Tuya SDK's SchemaBean (one data point of a product's schema): written from its callers in this app.
package com.tuya.smart.android.device.bean;

public class SchemaBean implements java.io.Serializable {
    private String id;
    private String code;
    private String name;
    private String mode;
    /** "obj" or "raw" */
    private String type;
    /** The property's type: bool, value, enum, string, bitmap. */
    private String schemaType;
    /** The property as JSON (range, min, max, step, scale, unit). */
    private String property;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
