package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.AlarmTimerEventModel;

/**
 * Receives {@link AlarmTimerEventModel} from the event bus.
 */
public interface AlarmTimerEvent {
    /**
     * Add, change and delete all send this same model, so the handler cannot tell which happened.
     */
    void onEvent(AlarmTimerEventModel eventModel);
}
