// Stand-in for Google Maps' OnMapReadyCallback: written from its callers in this app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
