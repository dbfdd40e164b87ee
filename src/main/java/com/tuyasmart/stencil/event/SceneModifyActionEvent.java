package com.tuyasmart.stencil.event;

/**
 * Hears a chosen value of a scene condition or action on the event bus.
 */
public interface SceneModifyActionEvent {
    /**
     * The chosen value is read with getBean, as an ActionBeanWrapper.
     */
    void onEvent(com.tuyasmart.stencil.event.type.SceneModifyActionEventModel event);
}
