/*
 * Holds a countdown page's state in seconds; -1 in time, maxTime or minTime means not set.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A countdown page: the seconds left, the longest and shortest countdown (-1 for none) and whether it counts.
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private int time = -1;
    private int maxTime = -1;
    private int minTime = -1;
    /**
     * isCounting says the countdown runs now, needStartCounting asks for it to be started; both
     * stay false until set.
     */
    private boolean isCounting;
    private boolean needStartCounting;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * minTime has no setter here, so it stays -1.
     */
    public int getMinTime() {
        return minTime;
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean isCounting) {
        this.isCounting = isCounting;
    }

    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }
}
