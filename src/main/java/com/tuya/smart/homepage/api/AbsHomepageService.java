package com.tuya.smart.homepage.api;

/**
 * What the home page hears from the family pages.
 */
public abstract class AbsHomepageService {

    /** A new home was created. */
    public abstract void onCreateFamilySuccess();
}
