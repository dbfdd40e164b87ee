package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;

/**
 * Hears (on the event bus) that the scene list was changed elsewhere and is to be read again.
 */
public interface SceneListModifyEvent {
    /**
     * The model is empty and carries no scene data.
     */
    void onEvent(SceneListModifyEventModel event);
}
