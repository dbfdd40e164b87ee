/*
 * Draws one icon centred on a single map point, the robot's current position. Nothing is drawn
 * until both the icon and the point are set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Where the robot is now (the path's last point): its icon there.
 */
public class CurrentPointLayer extends MapLayer {
    private Bitmap icon;
    private PointF point;

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public PointF getPoint() {
        return point;
    }

    @Override
    public void draw(Canvas canvas, Matrix current, Matrix outer) {
        if (icon != null && point != null) {
            // The map point is mapped to view coordinates through the current matrix; the outer
            // matrix is not used here.
            float[] p = toView(point, current);
            canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, null);
        }
    }
}
