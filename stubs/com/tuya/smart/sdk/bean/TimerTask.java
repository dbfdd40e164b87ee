// Stand-in for the Tuya SDK's TimerTask (the timers of one task of a device): written from its callers in this app.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    private List<Timer> timerList;

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
