// Stand-in for Google Maps' CameraUpdate (where to move the map's camera): written from its callers in this app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    /**
     * Google Maps' CameraUpdate has no public constructor.
     */
    public CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
