package com.tuyasmart.stencil.event.type;

/**
 * The event that a page's data changed; the type says which (10001: a home's rooms).
 */
public class UIUpdateEventModel {
    /**
     * Fixed at construction, so one event carries exactly one type.
     */
    private final int type;

    public UIUpdateEventModel(int type) {
        this.type = type;
    }

    public int getTpye() {
        return type;
    }
}
