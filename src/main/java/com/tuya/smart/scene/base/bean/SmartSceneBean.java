/*
 * Holds a scene or automation for editing and listing. It is either empty, through the no-argument
 * constructor, or filled from a SceneBean. The copying constructor takes the id through the
 * inherited setId and every other property straight from the bean. It also decides which lists are
 * copied, taken as given or left null, and callers must respect that when changing them. All later
 * access goes through plain getters and setters.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene (tap-to-run, no conditions) or an automation (with conditions) as the app edits and lists it.
 */
public class SmartSceneBean extends SceneMenuBean {
    private String code;
    private String name;
    private String background;
    private List<SceneTask> actions;
    private List<SceneCondition> conditions;
    private List<PreCondition> preConditions;
    /**
     * Defaults to 1, and enabled defaults to true, for a bean built empty; the SceneBean
     * constructor overwrites both with the bean's values.
     */
    private int matchType = 1;
    private boolean top;
    private boolean enabled = true;
    private boolean boundForPanel;
    private boolean newLocalScene;
    private boolean localLinkage;

    public SmartSceneBean() {
    }

    public SmartSceneBean(SceneBean bean) {
        setId(bean.getId());
        code = bean.getCode();
        name = bean.getName();
        background = bean.getBackground();
        // A null action list becomes an empty ArrayList, so getActions on a bean built here is
        // never null. Otherwise the list is a new ArrayList holding the same task objects
        // getActions returned. Adding or removing actions here leaves that returned list
        // unchanged, while edits to a task show in both.
        actions = bean.getActions() == null ? new ArrayList<SceneTask>() : new ArrayList<>(bean.getActions());
        // Unlike actions, a null stays null. Null conditions give null, and three conditions give
        // a new list of those three, so readers must check for null.
        conditions = bean.getConditions() == null ? null : new ArrayList<>(bean.getConditions());
        // Taken as returned, with no copy made here, unlike actions and conditions.
        preConditions = bean.getPreConditions();
        matchType = bean.getMatchType();
        top = bean.isStickyOnTop();
        enabled = bean.isEnabled();
        boundForPanel = bean.isBoundForPanel();
        newLocalScene = bean.isNewLocalScene();
        localLinkage = bean.isLocalLinkage();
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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }
}
