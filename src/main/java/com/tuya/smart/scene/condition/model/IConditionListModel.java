package com.tuya.smart.scene.condition.model;

import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.List;

/**
 * The conditions offered for a scene: a device's dps or the weather (message 2 when loaded, 1 on an error).
 */
public interface IConditionListModel {
    /** The condition of that id. */
    ConditionBeanWrapper getConditionById(int id);

    /** All conditions offered. */
    List<ConditionBeanWrapper> getConditionList();

    /** Takes the chosen value of a condition; true when it is one of the list. */
    boolean updateChosenValue(ConditionBeanWrapper wrapper);

    /** Loads a device's conditions. */
    void loadDevice(String devId);

    /** Loads the weather conditions. */
    void loadWeather();
}
