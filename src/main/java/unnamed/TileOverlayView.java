/*
 * Holds a copy-on-write list of aj overlays and applies the batch calls (draw, remove all,
 * visibility, pause, resume, recycle) to each one in turn. Each loop iterates a snapshot of the
 * list, so overlays added or removed during a pass are not seen by it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.amap.api.mapcore2d.aj;
import com.amap.api.mapcore2d.w;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

class TileOverlayView extends View {
  private w mapView;
  private CopyOnWriteArrayList<aj> overlays;
  private TileComparator comparator;
  CopyOnWriteArrayList<Integer> overlayIds;

  public TileOverlayView(Context context, w mapView) {
    super(context);
    overlays = new CopyOnWriteArrayList<aj>();
    comparator = new TileComparator();
    overlayIds = new CopyOnWriteArrayList<Integer>();
    this.mapView = mapView;
  }

  protected void drawOverlays(Canvas canvas) {
    for (aj overlay : overlays) {
      // Only overlays whose c() returns true are drawn.
      if (overlay.c())
        overlay.a(canvas);
    }
  }

  protected boolean hasOverlays() {
    if (overlays.size() > 0) {
      return true;
    } else {
      return false;
    }
  }

  public void removeAll() {
    for (aj overlay : overlays) {
      if (overlay != null) {
        overlay.a();
      }
    }
    // Each overlay's a() runs before the list is emptied.
    overlays.clear();
  }

  public void setAllVisible(boolean visible) {
    for (aj overlay : overlays) {
      if (overlay != null) {
        // Only overlays whose c() is true receive the call. Those with c() false are skipped even
        // by setAllVisible(true).
        if (overlay.c()) {
          overlay.a(visible);
        }
      }
    }
  }

  public void pauseAll() {
    for (aj overlay : overlays) {
      if (overlay != null) {
        overlay.d();
      }
    }
  }

  public void resumeAll() {
    for (aj overlay : overlays) {
      if (overlay != null) {
        overlay.e();
      }
    }
  }

  public void recycleAll() {
    for (aj overlay : overlays) {
      if (overlay != null) {
        overlay.f();
      }
    }
  }
  class TileComparator implements Comparator<Object> 
  {
      private TileComparator() {
      }

      public int compare(Object o1, Object o2) 
      {
        aj t1 = (aj)o1;
        aj t2 = (aj)o2;
        if ((t1 != null) && (t2 != null)) {
          try
          {
            // Orders overlays by b() ascending. Equal values, a null argument or an exception
            // thrown from b() all give 0.
            if (t1.b() > t2.b())
              return 1;
            if (t1.b() < t2.b())
              return -1;
          } catch (Exception e) {
            ErrorReporter.report(e, "TileOverlayView", "compare");
          }
        }
    	  return 0;
      }
  }
}
