package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneRefreshModel;

/**
 * Hears (on the event bus) that the scenes are to be refreshed.
 */
public interface SceneRefreshEvent {
    /**
     * The model is empty, like SceneListModifyEventModel, yet is a separate type, so each needs
     * its own listener.
     */
    void onEvent(SceneRefreshModel event);
}
