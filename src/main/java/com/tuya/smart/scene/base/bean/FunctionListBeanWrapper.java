/*
 * Describes one device function offered as a scene action: its type, value type, dp code, whether
 * it can be edited, a default value and its extra light property. Apart from the value range,
 * every property is a plain field with a getter and a setter.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

/**
 * A device function offered as a scene action.
 */
public class FunctionListBeanWrapper extends com.tuyasmart.stencil.bean.ActionBeanWrapper {
    private int functionType;
    private String valueType;
    private String dpCode;
    private boolean editable;
    /**
     * Held as Object with no check against valueType, so readers must cast to whatever type was
     * stored.
     */
    private Object defaultValue;
    private ExtraPropertyBean extraProperty;

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /** The value range: the wrapper's valueSceheamData, which the value pages read. */
    public ValueSchemaBean getValueSchemaBean() {
        return getValueSceheamData();
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        // Writes the inherited field instead of a field of its own, so getValueSceheamData and
        // getValueSchemaBean always return the same object.
        setValueSceheamData(valueSchemaBean);
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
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

    public ExtraPropertyBean getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(ExtraPropertyBean extraProperty) {
        this.extraProperty = extraProperty;
    }
}
