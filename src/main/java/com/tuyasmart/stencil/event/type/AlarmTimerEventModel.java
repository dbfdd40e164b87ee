/*
 * Immutable event that wraps one timer. EventSender's addTimer, modifyTimer and deleteTimer all
 * build it the same way, so the event does not say which of the three happened.
 */
package com.tuyasmart.stencil.event.type;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * A timer was added, changed or deleted.
 */
public class AlarmTimerEventModel {
    private final AlarmTimerBean timer;

    public AlarmTimerEventModel(AlarmTimerBean timer) {
        this.timer = timer;
    }

    public AlarmTimerBean getTimer() {
        return timer;
    }
}
