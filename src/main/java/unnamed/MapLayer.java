package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One layer of the laser map (map bitmap, paths, pile, current point). Points are in map units from the map's origin;
 * the view's matrix takes them to the screen.
 */
public abstract class MapLayer {
    protected PointF origin = new PointF();

    public void setOrigin(PointF origin) {
        // The PointF is kept, not copied, so later changes to it move the layer.
        this.origin = origin;
    }

    /** The screen point of a map point. */
    protected float[] toView(PointF point, Matrix matrix) {
        // The origin is added before the matrix: map point (3, 4) with origin (10, 20) becomes
        // (13, 24), then is mapped.
        float[] dst = {point.x + origin.x, point.y + origin.y};
        matrix.mapPoints(dst);
        return dst;
    }

    public abstract void draw(Canvas canvas, Matrix current, Matrix outer);

    public void release() {
    }
}
