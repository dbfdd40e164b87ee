package com.tuya.smart.homepage.api;

/**
 * What the home page hears from the family pages.
 */
public abstract class AbsHomepageService {

    /** A new home was created. */
    public abstract void onCreateFamilySuccess();

    // ---- the home tab's list ----

    /** Devices moved between rooms. */
    public abstract void onRoomRelationChanged();

    /** The home's devices changed. */
    public abstract void onFamilyDevsChanged();
}
