/*
 * Converts between screen points and LatLng by passing the values to a w instance and copying the
 * results between GeoCoordinate or PixelPoint and the platform types. a() builds a VisibleRegion
 * from the four view corners: (0,0) and (width,0) as the far corners and (0,height) and
 * (width,height) as the near corners, using the sizes returned by c() and d().
 */
package unnamed;

import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.mapcore2d.ag;
import com.amap.api.mapcore2d.w;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;

/**
 * map projection, via which screen location and LatLng could be converted to each other
 * 
 */
class ProjectionDelegateImp implements ag {
  private w mapProjection;
  private String tag = "ProjectionDelegateImp";
  public ProjectionDelegateImp(w mapProjection) {
    this.mapProjection = mapProjection;
  }

  @Override
  public LatLng a(Point screenLocation) throws RemoteException {
    GeoCoordinate geo = new GeoCoordinate();
    mapProjection.a(screenLocation.x, screenLocation.y, geo);
    // GeoCoordinate's y is passed first to the LatLng constructor, and its x second.
    return new LatLng(geo.y, geo.x);
  }

  @Override
  public Point a(LatLng latlng) throws RemoteException {
    PixelPoint pixel = new PixelPoint();
    mapProjection.b(latlng.a, latlng.b, pixel);
    return new Point(pixel.x, pixel.y);
  }
  @Override
  public VisibleRegion a() throws RemoteException {
	  LatLngBounds latLngBounds = null;
	  LatLng nearLeft = null;
	  LatLng nearRight = null;
	  LatLng farLeft = null;
	  LatLng farRight = null;
	  // Any Throwable is reported and swallowed. Corners that were not yet computed stay null, as
	  // do the bounds, and the VisibleRegion is still returned with those nulls.
	  try {
		int w = mapProjection.c();
		int h = mapProjection.d();
		
		 farLeft = a(new Point(0, 0));
		 
		 farRight = a(new Point(w, 0));
		 
		 nearLeft = a(new Point(0, h));
		 
		 nearRight = a(new Point(w, h));
		 latLngBounds = LatLngBounds.b()
		 	.a(nearLeft)
		 	.a(nearRight)
		 	.a(farLeft)
		 	.a(farRight)
		 	.a();
	  } catch (Throwable e ) {
		  ErrorReporter.report(e, tag, "getVisibleRegion");
	  }
	  
	  return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, latLngBounds);
  }
  
}
