package com.tuyasmart.stencil.event.type;

/**
 * A device joined the network again (after a reset or a new pairing); its id.
 */
public class DevRelinkEventModel {
    /**
     * Fixed once built; the class has no setter.
     */
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
