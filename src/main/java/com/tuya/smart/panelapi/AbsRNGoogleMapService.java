package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * The Google Maps module's service: its map views for the panels (looked up through ServiceLocator; no module registers it).
 */
public abstract class AbsRNGoogleMapService {
    /**
     * Called with the React context the map views will live in; returns their view managers for
     * that context.
     */
    public abstract List<ViewManager> getGoogleMapManagers(ReactApplicationContext reactContext);
}
