package unnamed;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

/**
 * The map camera's moves.
 */
public final class CameraUpdateUtils {
    private CameraUpdateUtils() {
    }

    /** Looks at the point with the zoom. */
    public static CameraUpdate newLatLngZoom(LatLng point, float zoom) {
        return new CameraUpdate(point, zoom);
    }
}
