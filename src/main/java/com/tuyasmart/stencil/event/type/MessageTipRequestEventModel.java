package com.tuyasmart.stencil.event.type;

import android.os.Bundle;

/**
 * A tip a pairing step asks for: its id, the pairing mode it comes from, its kind and its texts.
 */
public class MessageTipRequestEventModel {
    private final int id;
    private final int from;
    private final int type;
    /**
     * The tip's texts; may be null, since nothing checks it.
     */
    private final Bundle bundle;

    /**
     * The answer repeats id and from in a MessageTipResponseEventModel, so both must stay the same
     * for one tip.
     */
    public MessageTipRequestEventModel(int id, int from, int type, Bundle bundle) {
        this.id = id;
        this.from = from;
        this.type = type;
        this.bundle = bundle;
    }

    public int getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
