package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tuya.smart.personal.weiget.draweeview.ZoomableDraweeViewSupport;

/**
 * Taps on a zoomable picture: a double tap zooms in there, or back out.
 */
public class ImageTapListener extends GestureDetector.SimpleOnGestureListener {
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableDraweeViewSupport view;

    public ImageTapListener(ZoomableDraweeViewSupport view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Zoomed past 1, a double tap goes back to 1; otherwise it zooms to 2x about the tapped
        // point.
        view.zoomTo(view.getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
        // True marks the double tap as handled.
        return true;
    }
}
