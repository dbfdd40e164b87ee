// Stand-in for the Tuya SDK's SchemaBean (one data point of a product's schema): written from its callers in this app.
package com.tuya.smart.android.device.bean;

import com.alibaba.fastjson.JSONObject;

public class SchemaBean implements java.io.Serializable {
    private String id;
    private String code;
    private String name;
    private String type;
    private String mode;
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

    /** "obj" or "raw". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** "rw", "ro" or "wr". */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /** The value's description, a JSON object ({"type": "bool"}, {"type": "value", "min": 0, ...}). */
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /** The value's kind: bool, value, enum, string, bitmap (raw data points: raw). */
    public String getSchemaType() {
        if ("raw".equals(type)) {
            return "raw";
        }
        return property == null ? null : JSONObject.parseObject(property).getString("type");
    }
}
