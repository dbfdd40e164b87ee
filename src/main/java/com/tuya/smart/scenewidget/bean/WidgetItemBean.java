/*
 * One tap-to-run scene as the home-screen widget holds it: name, id, icon address, switch and
 * online flags, its actions, and a run state. The run state is a public field starting at NORMAL.
 * The grid service reads it to pick the cell's state text.
 */
package com.tuya.smart.scenewidget.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

import unnamed.SceneWidgetPresenter;

/**
 * A tap-to-run scene as the home-screen widget shows it, with its run state.
 */
public class WidgetItemBean {
    private String name;
    private String id;
    private String iconUrl;
    private boolean switchOn;
    private boolean online;
    /**
     * The list is stored as passed in, without a copy.
     */
    private List<SceneTask> actions;
    /**
     * Public so state changes are written directly. NORMAL gives an empty state text in the grid
     * cell.
     */
    public SceneWidgetPresenter.ExecuteState status = SceneWidgetPresenter.ExecuteState.NORMAL;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }
}
