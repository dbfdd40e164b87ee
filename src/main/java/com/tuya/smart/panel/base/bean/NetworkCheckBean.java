/*
 * Holds one check step's state as plain fields: the name is fixed when the object is built, and
 * every other field keeps its Java default (null text, 0 icon ids, both flags false) until a
 * setter changes it.
 */
package com.tuya.smart.panel.base.bean;

/**
 * One step of a device's network check: its name, its result and advice, and the icons showing its state.
 */
public class NetworkCheckBean {
    /**
     * This is the only field with no setter, so the constructor's value stays for the object's
     * whole life.
     */
    private String checkName;
    private String resultCheckName;
    private String checkTips;
    /**
     * Stays 0 until setResId is called, and resBackId likewise stays 0 until setResBackId is
     * called.
     */
    private int resId;
    private int resBackId;
    private boolean finishedCheck;
    private boolean showLeft;

    public NetworkCheckBean(String checkName) {
        this.checkName = checkName;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public boolean isFinishedCheck() {
        return finishedCheck;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
