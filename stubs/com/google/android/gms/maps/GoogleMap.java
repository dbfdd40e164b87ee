// Stand-in for Google Maps' GoogleMap (the map of a MapView): written from its callers in this app. Its camera looks at
// a point with a zoom; a tap tells the click listener the point under the finger (a flat projection: 256 px for the
// whole world at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMapClickListener clickListener;

    GoogleMap() {
    }

    /** Moves the camera. */
    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** A tap dx, dy pixels off the map's centre. */
    void tap(float dx, float dy) {
        // Latitude scales linearly here, as longitude does; the Mercator projection of Google Maps
        // does not.
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, zoom));
        if (clickListener != null) {
            clickListener.onMapClick(new LatLng(target.latitude - dy * degreesPerPixel,
                    target.longitude + dx * degreesPerPixel));
        }
    }
}
