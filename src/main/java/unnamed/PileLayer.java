/*
 * Draws the charging pile's bitmap centred on its map position, which the current matrix converts
 * to view coordinates.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * The charging pile: its icon centred on its position.
 */
public class PileLayer extends MapLayer {
    private Bitmap icon;
    private PointF position;

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }

    @Override
    public void draw(Canvas canvas, Matrix current, Matrix outer) {
        // Nothing is drawn until both the icon and the position are set.
        if (icon != null && position != null) {
            float[] p = toView(position, current);
            // Half the icon's size is subtracted so its centre sits on the point. A 40×40 icon at
            // view (100, 60) is drawn from (80, 40).
            canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, null);
        }
    }
}
