/*
 * Carries the data of one condition choice on top of the inherited ActionBeanWrapper fields: the
 * entity it targets, the operators offered and the one picked, extra info, group names and an
 * icon. It holds no logic. Each getter returns the stored field and each setter overwrites it,
 * references included, so lists passed in are shared with the caller rather than copied. Reference
 * fields start null and entityType starts at 0 until set.
 */
package com.tuya.smart.scene.base.bean;

import java.util.List;

/**
 * A condition being chosen in the scene editor: a device dp, a weather value or a place, with its operators.
 */
public class ConditionBeanWrapper extends com.tuyasmart.stencil.bean.ActionBeanWrapper {
    private int entityType;
    private String entityId;
    private String entityName;
    private String entitySubId;
    private List<String> operators;
    /**
     * Nothing here checks that the chosen operator is one of operators; the two are set
     * independently.
     */
    private String choosedOperator;
    private com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfo;
    /**
     * Returned as the stored list itself, so a caller's changes to it show in this wrapper.
     */
    private List<String> mcGroupNames;
    private String iconUrl;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public void setMcGroupNames(List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
