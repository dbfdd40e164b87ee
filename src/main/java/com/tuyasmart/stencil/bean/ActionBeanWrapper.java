/*
 * A plain Serializable holder with getters and setters and no checks between its fields. Nothing
 * keeps rangeKeys and rangeValues the same length, and nothing makes chooseKey one of the keys, so
 * callers must keep them consistent. Every field starts at Java's default of 0 or null except
 * valueUnit, which starts as an empty string.
 */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import java.util.List;

/**
 * A device function or condition being chosen in the scene editor: its dp, the values it can take and the chosen one.
 */
public class ActionBeanWrapper implements java.io.Serializable {
    private int id;
    private String name;
    private String type;
    private int dpId;
    /**
     * Held as a plain Object, so whatever is stored here must also be serializable, and
     * getChooseKey returns it without a cast.
     */
    private Object chooseKey;
    private String chooseRangeValue;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * Serializing this object also serializes this field, so ValueSchemaBean must be Serializable,
     * or the field null, or writeObject throws NotSerializableException.
     */
    private ValueSchemaBean valueSceheamData;
    private String valueUnit = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    public String getChooseRangeValue() {
        return chooseRangeValue;
    }

    public void setChooseRangeValue(String chooseRangeValue) {
        this.chooseRangeValue = chooseRangeValue;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }
}
