package com.tuya.smart.scene.base.event;

/**
 * Hears that the scene's effective period changed on the event bus.
 */
public interface UpdateEffectivePeriodEvent {
    /**
     * Called for each such event posted on the bus.
     */
    void onEvent(unnamed.SceneStepEvent event);
}
