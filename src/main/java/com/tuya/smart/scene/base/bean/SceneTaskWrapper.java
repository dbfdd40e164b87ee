/*
 * Wraps a SceneTask for the execution screen. The constructor copies the task's identity and
 * display properties into this subclass, and the extra fields record how each action is
 * progressing. Ten properties are copied through the setters; any other SceneTask property keeps
 * its default on the wrapper.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * An action of a running scene with its progress: done, device online, behind a delay (and its text), timed out.
 */
public class SceneTaskWrapper extends SceneTask {
    private boolean executeSuccess;
    /**
     * Starts true, so an action counts as online until something sets it otherwise. Every other
     * flag starts false.
     */
    private boolean online = true;
    private boolean delay;
    /**
     * The delay as text, kept apart from the delay flag; a null here does not clear the flag.
     */
    private String deleyTime;
    private boolean timeOut;
    private boolean delayFinish;
    /**
     * Separate from the devIcon copied in the constructor, and stays null until set.
     */
    private String devIconUrl;

    public SceneTaskWrapper(SceneTask task) {
        setId(task.getId());
        setEntityId(task.getEntityId());
        setEntityName(task.getEntityName());
        setActionExecutor(task.getActionExecutor());
        setExecutorProperty(task.getExecutorProperty());
        setExtraProperty(task.getExtraProperty());
        setActionDisplayNew(task.getActionDisplayNew());
        setSceneIdBean(task.getSceneIdBean());
        setUiid(task.getUiid());
        setDevIcon(task.getDevIcon());
    }

    public boolean isExecuteSuccess() {
        return executeSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        this.executeSuccess = executeSuccess;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public String getDeleyTime() {
        return deleyTime;
    }

    public void setDeleyTime(String deleyTime) {
        this.deleyTime = deleyTime;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isDelayFinish() {
        return delayFinish;
    }

    public void setDelayFinish(boolean delayFinish) {
        this.delayFinish = delayFinish;
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }
}
