/*
 * Keeps a polyline as a list of map pixel coordinates and draws it onto a Canvas. a(List) and
 * a(boolean) feed updatePoints, which converts each LatLng through the MapView and grows a bounds
 * box; in geodesic mode, pairs of points go through addArcPoints, which samples a weighted bezier
 * arc. a(Canvas) later projects the stored pixel points to screen points and strokes them. The
 * LatLng list passed in is stored only in geodesic or dashed mode; otherwise h() rebuilds
 * coordinates from the pixel points. g() returns false until bounds exist.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.mapcore2d.ac;
import com.amap.api.mapcore2d.af;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

class PolylineDelegateImp implements af {
  private float width = 10;
  private int color = 0xff000000;
  private float zIndex = 0f;
  private boolean visible = true;
  private boolean dashed = false;
  private boolean geodesic = false;
  /**
   * Rebuilt from scratch on each updatePoints call. a(Canvas) reads it, and h() converts it back
   * when the raw list is not stored.
   */
  private List<PixelPoint> pixelPoints;
  /**
   * Assigned by a(List) only in geodesic or dashed mode; otherwise it stays the empty list made in
   * the constructor.
   */
  private List<LatLng> points;
  /**
   * Stays null until updatePoints produces at least one pixel point, and g() returns false while
   * it is null.
   */
  private LatLngBounds bounds = null;
  private String polylineId;
  private MapView map;

  public PolylineDelegateImp(MapView map) {
    this.pixelPoints = new ArrayList<PixelPoint>();
    this.points = new ArrayList<LatLng>();
    this.map = map;
    try {
      // b() creates the id lazily; calling it here fixes the id at construction.
      polylineId = b();
    } catch (RemoteException e) {
      ErrorReporter.report(e, "PolylineDelegateImp", "PolylineDelegateImp");
    }
  }

  /**
   * Updating the polyline points
   */
  void updatePoints(List<LatLng> value) throws RemoteException {
    // Null or empty input returns before the clear, so the previous pixel points and bounds stay
    // in place.
    if (value == null || value.size() == 0)
      return;
    LatLngBounds.a builder = LatLngBounds.b();
    pixelPoints.clear();
    if (value != null) {
      LatLng last = null;
      for (LatLng p : value) {
        if (p == null)
          continue;
        // Consecutive equal points are dropped; for example, A, A, B yields two pixel points in
        // straight mode.
        if (p.equals(last))
          continue; // do not handle same point
        if (!geodesic) {
          PixelPoint pixel = new PixelPoint();
          map.latLngToPixel(p.a, p.b, pixel);
          pixelPoints.add(pixel);
          builder.a(p);
        } else {
          // Geodesic mode works on pairs, so the first point adds nothing by itself. A one-point
          // list leaves pixelPoints empty and the old bounds unchanged.
          if (last != null) {
            // Pairs whose b values differ by less than 0.01 add both endpoints as a straight
            // segment. A vertex shared by two such pairs is therefore stored twice, while every
            // other pair goes to addArcPoints.
            double lonDis = Math.abs(p.b - last.b);
            // same longitude? (geodesic or strait?)
            if (lonDis < 0.01) {
              // strait line
              PixelPoint pixel = new PixelPoint();
              map.latLngToPixel(last.a, last.b, pixel);
              pixelPoints.add(pixel);
              builder.a(last);
    
              pixel = new PixelPoint();
              map.latLngToPixel(p.a, p.b, pixel);
              pixelPoints.add(pixel);
              builder.a(p);
            } else {
              addArcPoints(last, p, pixelPoints, builder);
            }
          }
        }
        last = p;
      }
    }
    // Input made only of nulls leaves pixelPoints empty, and the old bounds are kept.
    if (pixelPoints.size() > 0)
      bounds = builder.a();
  }

  @Override
  public void a() throws RemoteException {
    map.updateOverlay(b());
  }

  @Override
  public void f() {
  }

  @Override
  public String b() throws RemoteException {
    if (polylineId == null)
      polylineId = ResourceNames.createId("Polyline");
    return polylineId;
  }

  @Override
  public void a(List<LatLng> points) throws RemoteException {
    // In geodesic or dashed mode the list is stored as given, and h() returns that same list.
    if (geodesic || dashed)
      this.points = points;
    updatePoints(points);
  }

  @Override
  public List<LatLng> h() throws RemoteException {
    if (geodesic || dashed)
      return points;
    // Otherwise the coordinates are rebuilt from pixelPoints through pixelToLatLng, so dropped
    // duplicates are gone and any rounding from the pixel conversion carries through.
    return toLatLngs();
  }

  private List<LatLng> toLatLngs() throws RemoteException {
    if (pixelPoints != null) {
      List<LatLng> list = new ArrayList<LatLng>();
      for (PixelPoint pixel : pixelPoints) {
        if (pixel != null) {
          GeoCoordinate gc = new GeoCoordinate();
          map.pixelToLatLng(pixel.x, pixel.y, gc);
          list.add(new LatLng(gc.y, gc.x));
        }
      }
      return list;
    } else
      return null;
  }

  @Override
  public void b(float width) throws RemoteException {
    this.width = width;
  }

  public float getWidth() throws RemoteException {
    return width;
  }

  public void setDashed(boolean dashed) {
    this.dashed = dashed;
  }

  @Override
  public void a(boolean geo) throws RemoteException {
    // The points are read while the old mode is still set, and only then is the mode switched and
    // the line rebuilt. For example, turning geodesic off makes h() return the stored raw list
    // rather than the sampled arc points.
    if (this.geodesic == geo)
      return;
    List<LatLng> current = h();
    this.geodesic = geo;
    a(current);
  }

  @Override
  public boolean i() {
    return geodesic;
  }

  @Override
  public void a(int color) throws RemoteException {
    this.color = color;
  }

  public int getColor() throws RemoteException {
    return color;
  }

  @Override
  public void a(float zIndex) throws RemoteException {
    this.zIndex = zIndex;
    map.invalidate();
  }

  @Override
  public float c() throws RemoteException {
    return zIndex;
  }

  public void setVisible(boolean visible) throws RemoteException {
    this.visible = visible;
  }

  @Override
  public boolean d() throws RemoteException {
    return visible;
  }

  @Override
  public boolean a(ac polyline) throws RemoteException {
    // Matches either this same object or any polyline whose b() id equals this one's.
    return equals(polyline) || polyline.b().equals(b());
  }

  @Override
  public int e() throws RemoteException {
    // Uses the identity hash from Object, which is unrelated to the id compared in a(ac).
    return super.hashCode();
  }

  @Override
  public boolean g() {
    if (bounds == null)
      return false;
    // With no bounds from the map this returns true; otherwise the result comes from the two
    // LatLngBounds checks.
    LatLngBounds box = map.getMapBounds();
    if (box == null)
      return true;
    return box.a(bounds) || bounds.b(box);
  }

  @Override
  public void a(Canvas canvas) throws RemoteException {
    // Nothing is drawn when there are no points or the width is zero or negative.
    if (pixelPoints == null || pixelPoints.size() == 0)
      return;
    if (width <= 0)
      return;
    Path path = new Path();

    // convert first point
    MapCoordinate coordinate =
        new MapCoordinate(pixelPoints.get(0).y, pixelPoints.get(0).x);

    // Every pixel point is projected to a screen point on each draw; MapCoordinate takes y before
    // x.
    Point tmp = new Point();
    Point p = map.getMapProjection().toScreenPoint(coordinate, tmp);
    path.moveTo(p.x, p.y);

    for (int i = 1; i < pixelPoints.size(); i++) {
      coordinate =
          new MapCoordinate(pixelPoints.get(i).y, pixelPoints.get(i).x);

      tmp = new Point();
      p = map.getMapProjection().toScreenPoint(coordinate, tmp);
      path.lineTo(p.x, p.y);
    }
    // now we know the path, just stroke it
    Paint paint = new Paint();
    paint.setColor(this.getColor());
    paint.setAntiAlias(true);
    paint.setStrokeWidth(this.getWidth());
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    if (dashed) {
      int x = (int) this.getWidth();
      // The dash pattern is three widths on, one width off, with a phase of 1; for example, width
      // 10 gives 30 on and 10 off.
      paint.setPathEffect(new DashPathEffect(new float[] {3 * x, x, 3 * x, x}, 1));
    }
    canvas.drawPath(path, paint);
  }

  /**
   * Computes the control point of the arc, offset from the chord's middle point
   * 
   * @param sp start point
   * @param ep end point
   * @param opt middle point
   * @param cosR distance of the control point from opt
   * @param direction side of the chord to offset to
   * @return the control point
   */
  PixelPoint computeArcPoint(PixelPoint sp, PixelPoint ep,
      PixelPoint opt, double cosR, int direction) {
    PixelPoint os = new PixelPoint();
    // k is the chord slope. g is the y part of a step of length cosR perpendicular to the chord,
    // signed by direction, because that y part equals cosR divided by sqrt(1 + k²).
    double k = (ep.y - sp.y) / (double) (ep.x - sp.x);
    double g = direction * cosR / Math.sqrt(1 + (k * k));
    os.y = (int) (opt.y + g);
    // Moving x by -g·k keeps the offset perpendicular to the chord, since (-g·k, g)·(1, k) = 0.
    // For example, a horizontal chord (k = 0) puts the point straight above or below opt.
    os.x = (int) ((double) (opt.y - os.y) * (ep.y - sp.y) / (ep.x - sp.x) + opt.x);
    return os;
  }

  /**
   * Adds the points of a weighted quadratic bezier curve over the three given points
   */
  void addBezierPoints(List<PixelPoint> ptest, List<PixelPoint> out, double cosR) {
    if (ptest.size() != 3)
      return;
    int count = 10;
    for (int i = 0; i <= count; i++) {
      // Eleven samples are taken at t = 0, 0.1, …, 1. The weight cosR applies to the middle point
      // only, and the denominator normalises the weights, so t = 0 and t = 1 return the exact
      // endpoints. Consecutive arcs therefore repeat their shared vertex.
      float t = i / (float) count;
      PixelPoint xt = new PixelPoint();
      xt.x =
          (int) ((Math.pow(1 - t, 2) * ptest.get(0).x + 
              2 * t * (1 - t) * cosR * ptest.get(1).x + Math.pow(t, 2) * ptest.get(2).x) / (Math
              .pow(1 - t, 2) + 2 * t * (1 - t) * cosR + Math.pow(t, 2)));
      xt.y =
          (int) ((Math.pow(1 - t, 2) * ptest.get(0).y + 
              2 * t * (1 - t) * cosR * ptest.get(1).y +
              Math.pow(t, 2) * ptest.get(2).y) / (Math.pow(1 - t, 2) + 2 * t
              * (1 - t) * cosR + Math.pow(t, 2)));
      out.add(xt);
    }
  }

  /**
   * segment the long line into small parts
   */
  void addArcPoints(LatLng sp, LatLng ep, List<PixelPoint> out,
      LatLngBounds.a builder) {
    // The b difference is turned into radians. cosR = cos(half angle) becomes the bezier weight,
    // and g = half chord × tan(half angle) is the control point's offset from the midpoint. For
    // example, 60° with a 200 pixel chord gives cosR ≈ 0.866 and g ≈ 100 × 0.577 ≈ 57.7 pixels.
    double lonDis = Math.abs(sp.b - ep.b);
    double radian = lonDis * Math.PI / 180;
    // The midpoint is the plain average of both components, and the start, middle and end points
    // all go into the bounds builder.
    LatLng middle =
        new LatLng((ep.a + sp.a) / 2, (ep.b + sp.b) / 2);
    builder.a(sp).a(middle).a(ep);
    // The offset side follows the sign of the middle point's a value; zero counts as negative.
    int direction = middle.a > 0 ? 1 : -1;
    PixelPoint splt = new PixelPoint();
    map.latLngToPixel(sp.a, sp.b, splt);
    PixelPoint eplt = new PixelPoint();
    map.latLngToPixel(ep.a, ep.b, eplt);
    PixelPoint middlept = new PixelPoint();
    map.latLngToPixel(middle.a, middle.b, middlept);
    double cosR = Math.cos(radian * 0.5);
    double a = Math.hypot(splt.x - eplt.x, splt.y - eplt.y);
    double g = (a * 0.5) * Math.tan(radian * 0.5);
    PixelPoint op = computeArcPoint(splt, eplt, middlept, g, direction);
    List<PixelPoint> pl = new ArrayList<PixelPoint>();
    pl.add(splt);
    pl.add(op);
    pl.add(eplt);
    addBezierPoints(pl, out, cosR);
  }
}
