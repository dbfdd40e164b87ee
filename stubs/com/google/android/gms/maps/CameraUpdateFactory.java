// Stand-in for Google Maps' CameraUpdateFactory (the map camera's moves): written from its callers in this app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Looks at the point with the zoom. */
    public static CameraUpdate newLatLngZoom(LatLng point, float zoom) {
        return new CameraUpdate(point, zoom);
    }
}
