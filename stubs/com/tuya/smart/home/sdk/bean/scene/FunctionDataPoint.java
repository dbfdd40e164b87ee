// Stand-in for the Tuya SDK's FunctionDataPoint (one dp a scene action can set): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

import java.util.HashMap;

/**
 * Describes one data point as plain fields with pass-through accessors. editable starts as true,
 * and every other field starts at its Java default until it is set. The tasks map is stored as
 * given.
 */
public class FunctionDataPoint implements java.io.Serializable {
    private int dpId;
    private String dpCode;
    private String dpName;
    /** bool, enum or value */
    private String type;
    private String valueType;
    /** value -> its display text (bool and enum dps) */
    private HashMap<Object, String> tasks;
    private ValueSchemaBean valueSceheamData;
    private boolean editable = true;
    private Object defaultValue;

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public HashMap<Object, String> getTasks() {
        return tasks;
    }

    public void setTasks(HashMap<Object, String> tasks) {
        this.tasks = tasks;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
