// Stand-in for Google Maps' LatLng (a map point): written from its callers in this app.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // No clamping or wrapping here, unlike Google Maps' LatLng.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
