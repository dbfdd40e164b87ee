package com.tuya.smart.homepage.api;

/**
 * What the home page hears from the family pages.
 */
public abstract class AbsHomepageService {

    /** A new home was created. */
    public abstract void onCreateFamilySuccess();

    /** Devices moved between rooms (e.g. after pairing); the home page reloads them. */
    public void onRoomRelationChanged() {
    }
}
