package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

/**
 * A pairing step asks the page to show a tip (and answer it with EventSender.sendMessageTipResponse).
 */
public interface MessageTipRequestEvent {
    /**
     * Answer with the same id and from the request carried.
     */
    void onEventMainThread(MessageTipRequestEventModel model);
}
