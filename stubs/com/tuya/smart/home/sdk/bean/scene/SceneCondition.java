// Stand-in for the Tuya SDK's SceneCondition (a condition of an automation: a device dp, the weather, a schedule):
// written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.List;

public class SceneCondition implements Serializable {
    /** Entity types: 1 a device, 3 the weather, 6 a schedule. */
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_WEATHER = 3;
    public static final int TYPE_TIMER = 6;

    private String id;
    private int entityType;
    private String entityId;
    private String entityName;
    private String entitySubIds;
    private List<Object> expr;
    private String exprDisplay;
    private String iconUrl;
    private int condType;
    private ConditionExtraInfoBean extraInfo;

    public static SceneCondition createDevCondition(DeviceBean device, String dpId, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.entityType = TYPE_DEVICE;
        condition.entityId = device == null ? null : device.getDevId();
        condition.entityName = device == null ? null : device.getName();
        condition.iconUrl = device == null ? null : device.getIconUrl();
        condition.entitySubIds = dpId;
        condition.expr = rule == null ? null : rule.toExpr();
        return condition;
    }

    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.entityType = TYPE_WEATHER;
        condition.entityId = place == null ? null : String.valueOf(place.getCityId());
        condition.entityName = place == null ? null : place.getCity();
        condition.entitySubIds = type;
        condition.expr = rule == null ? null : rule.toExpr();
        return condition;
    }

    public static SceneCondition createTimerCondition(String display, String name, String type, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.entityType = TYPE_TIMER;
        condition.entityId = type;
        condition.entityName = name;
        condition.entitySubIds = type;
        condition.exprDisplay = display;
        condition.expr = rule.toExpr();
        return condition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getCondType() {
        return condType;
    }

    public void setCondType(int condType) {
        this.condType = condType;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
