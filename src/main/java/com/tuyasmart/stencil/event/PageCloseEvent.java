package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * Hears (on the event bus) that the open pages are to close.
 */
public interface PageCloseEvent {
    /**
     * The model names no page, so every listener gets the same signal.
     */
    void onEvent(PageCloseEventModel event);
}
