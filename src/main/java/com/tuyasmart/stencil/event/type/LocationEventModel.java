/*
 * Immutable event carrying a LocationBean. getLocation returns the same object that was passed in,
 * so a change one listener makes to it is seen by the others.
 */
package com.tuyasmart.stencil.event.type;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Event: the phone's location is known.
 */
public class LocationEventModel {
    private final LocationBean location;

    public LocationEventModel(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
