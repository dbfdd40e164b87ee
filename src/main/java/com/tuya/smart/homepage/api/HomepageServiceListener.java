package com.tuya.smart.homepage.api;

/**
 * Told by the home page service about changes the list must show.
 */
public interface HomepageServiceListener {
    void onFamilyDevsChanged();

    /**
     * The network changed, so the list refreshes its cache.
     */
    void onNetChangedUpdateCache();

    void onCreateFamilySuccess();

    void onRoomRelationChanged();
}
