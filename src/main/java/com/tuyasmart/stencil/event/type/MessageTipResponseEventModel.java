package com.tuyasmart.stencil.event.type;

/**
 * The user's answer to a tip: its id, the pairing mode, whether it was cancelled.
 */
public class MessageTipResponseEventModel {
    private final int id;
    private final int from;
    private final boolean cancel;

    /**
     * id and from repeat the request's; cancel is true when the tip was cancelled.
     */
    public MessageTipResponseEventModel(int id, int from, boolean cancel) {
        this.id = id;
        this.from = from;
        this.cancel = cancel;
    }

    public int getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public boolean isCancel() {
        return cancel;
    }
}
